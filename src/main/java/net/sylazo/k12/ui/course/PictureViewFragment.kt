/*
 * Shows one image URL full screen in a dialog with no title, loaded through GlideUtils with a
 * default placeholder. A tap on the image or on the space around it closes the dialog. The URL
 * travels in the arguments bundle under "url", so instances come from newInstance.
 */
package net.sylazo.k12.ui.course

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.baijiayun.videoplayer.ui.playback.BaseDialogFragment

import net.sylazo.k12.R
import net.sylazo.k12.sdk.utils.GlideUtils

/**
 * Full-screen view of one picture (avatar, note or question picture); a tap closes it.
 */
class PictureViewFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(url: String): PictureViewFragment {
            val fragment = PictureViewFragment()
            val args = Bundle()
            // The URL is kept in the arguments so it is still there when the fragment is
            // recreated.
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_picture_view, container, false)
        val ivPicture = view.findViewById<ImageView>(R.id.ivPicture)
        GlideUtils.showImage(context, arguments?.getString("url"), R.mipmap.course_default_img, ivPicture)
        view.setOnClickListener { dismiss() }
        ivPicture.setOnClickListener { dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog and its window exist, so the window can be sized to fill
        // the screen here.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
