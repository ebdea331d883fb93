// Stand-in for MultiImageSelector's picker: lists the device's images (MediaStore), returns the checked paths as "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private final List<String> paths = new ArrayList<>();
    private ListView list;
    private Button done;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        // Single mode here only caps the checks at one and still waits for the button, whereas the
        // library's single mode returns as soon as an image is tapped.
        if (getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE) count = 1;
        // A plain check list of file names with no thumbnails and no camera entry, unlike the
        // library's picker, which shows a grid of images.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(v -> finishWithResult());
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (String p : queryImages()) {
            paths.add(p);
            names.add(new File(p).getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > count) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + count + "张图片", Toast.LENGTH_SHORT).show();
            }
            updateDone();
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
    }

    private List<String> queryImages() {
        List<String> out = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) out.add(path);
            }
        } catch (RuntimeException e) {
            // no storage permission or no media provider: an empty list
        }
        return out;
    }

    private void updateDone() {
        done.setText("完成(" + list.getCheckedItemCount() + "/" + count + ")");
        done.setEnabled(list.getCheckedItemCount() > 0);
    }

    private void finishWithResult() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) result.add(paths.get(i));
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        finish();
    }
}
