/*
 * Shows the avatar from the "avatar" extra and replaces it. The "更换" title button sets up a
 * ChoosePicDialog. Shooting asks for camera permission and has the camera write to a fixed file;
 * choosing asks for storage permission and opens the gallery. onActivityResult turns either result
 * into a file path. upload downsamples that file, saves a JPEG copy through FileUtilcll.saveFile
 * and hands it to the presenter as a multipart part. The decoded bitmap waits in mBitmap until
 * changeHead, the success callback, displays it.
 */
package net.sylazo.k12.ui.mine.set;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.io.File;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.mine.set.ChangeHeadContract;
import net.sylazo.k12.model.bean.UpHeadBean;
import net.sylazo.k12.presenter.mine.set.ChangeHeadPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.utils.GlideUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.mine.view.SquareImageview;
import net.sylazo.k12.widget.ChoosePicDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the avatar (extra "avatar", a URL) and replaces it with a photo shot or picked from the
 * gallery; the picture is saved as a JPEG (FileUtilcll) and uploaded.
 */
public class ChangeHeadActivity extends BaseMVPCompatActivity<ChangeHeadContract.Presenter, ChangeHeadContract.Model>
        implements ChangeHeadContract.View {

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    private static final int SHOOT = 1000;
    private static final int CHOOSE = 1001;

    @BindView(R.id.ivHead)
    SquareImageview ivHead;
    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;
    /**
     * The fixed file the camera writes into. It is set in initView and read back when a SHOOT
     * result arrives.
     */
    private String mShootPath;
    /**
     * The picture being uploaded. It is shown on screen only when changeHead reports success.
     */
    private Bitmap mBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_head;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        titlelayout.findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        ((TextView) titlelayout.findViewById(R.id.tvTitle)).setText("个人头像");
        TextView tvRight = titlelayout.findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("更换");
        tvRight.setOnClickListener(v -> choose());
        GlideUtils.showImage(this, getIntent().getStringExtra("avatar"), R.mipmap.ic_head_default, ivHead);
        // The file name is the same every time, so each new shot overwrites the previous one.
        mShootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/head.jpg";
    }

    private void choose() {
        ChoosePicDialog dialog = new ChoosePicDialog(this);
        dialog.setShootListener(v -> {
            dialog.dismiss();
            // The subscriber receives whether the permission was granted, and shows a toast
            // instead of opening the camera when it was not.
            mRxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
                if (granted) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full picture to mShootPath, which is
                    // why the SHOOT branch of onActivityResult ignores the returned data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mShootPath)));
                    startActivityForResult(intent, SHOOT);
                } else {
                    ToastUtils.showToast("请开启拍照权限");
                }
            });
        });
        dialog.setChooseListener(v -> {
            dialog.dismiss();
            mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    // A pick from the images collection returns a URI in data, which photoPath
                    // turns into a file path.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, CHOOSE);
                } else {
                    ToastUtils.showToast("请开启相关权限");
                }
            });
        });
        dialog.setCancelListener(v -> dialog.dismiss());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed requests are dropped without a message.
        if (resultCode != RESULT_OK) return;
        // A SHOOT result always uses mShootPath. Every other request code reads the path from the
        // returned URI, and missing data gives null.
        String path = requestCode == SHOOT ? mShootPath : (data == null ? null : photoPath(data.getData()));
        // A null or empty path uploads nothing.
        if (!TextUtils.isEmpty(path)) upload(path);
    }

    /**
     * Scales the picture to at most 640 px, saves it as a JPEG and uploads it as part "file".
     */
    private void upload(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The longest side is divided by 640 with integer division. For example, 4000x3000 gives
        // 6, the decoder rounds that down to the power of two 4, and the result is 1000x750. Any
        // side under 1280 gives 1. A failed bounds read leaves the sizes at -1, which also gives
        // 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 640);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The decode returns null when the file cannot be read or is not an image.
        if (bitmap == null) {
            ToastUtils.showToast("图片读取失败");
            return;
        }
        // The timestamp gives every upload its own file name. An empty result means the save
        // failed.
        String saved = FileUtilcll.saveFile(this, "head_" + System.currentTimeMillis() + ".jpg", bitmap);
        if (TextUtils.isEmpty(saved)) {
            ToastUtils.showToast("图片保存失败");
            return;
        }
        // mBitmap is kept only once the save has succeeded, so changeHead shows the picture that
        // was actually sent.
        mBitmap = bitmap;
        File file = new File(saved);
        // The saved JPEG is sent rather than the original, in form field "file" under its own file
        // name.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        mPresenter.changeHead(MultipartBody.Part.createFormData("file", file.getName(), body));
    }

    private String photoPath(Uri uri) {
        // A null URI gives null, so nothing is uploaded.
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) return null;
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(proj[0])) : null;
        cursor.close();
        return path;
    }

    @NotNull
    @Override
    public BasePresenter<?, ?> initPresenter() {
        return ChangeHeadPresenter.getInstance();
    }

    @Override
    public void changeHead(UpHeadBean headBean) {
        // Shows the locally decoded bitmap instead of loading the new avatar from the server.
        ivHead.setImageBitmap(mBitmap);
        ToastUtils.showToast("头像修改成功");
    }
}
