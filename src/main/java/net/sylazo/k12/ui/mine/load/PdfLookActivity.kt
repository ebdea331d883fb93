/*
 * Opens the PDF at the intent's path with PdfRenderer and lists its pages in a RecyclerView,
 * rendering each page to a screen-wide bitmap when its row is bound. The renderer field is shared
 * by the adapter and closed in onDestroy. If opening fails, a toast is shown and no adapter is
 * set, so the list stays empty.
 */
package net.sylazo.k12.ui.mine.load

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView

import java.io.File

import kotlinx.android.synthetic.main.activity_pdf_look.*

import net.sylazo.k12.R
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity
import net.sylazo.k12.sdk.utils.ToastUtils

/**
 * Shows the local PDF at extra "pdfpath", one page image per row (Android's PdfRenderer).
 */
class PdfLookActivity : BaseCompatActivity() {

    private var renderer: PdfRenderer? = null

    override fun getLayoutId(): Int = R.layout.activity_pdf_look

    override fun initView(savedInstanceState: Bundle?) {
        val path = intent.getStringExtra("pdfpath") ?: ""
        tvTitle.text = File(path).name
        ivBack.setOnClickListener { finish() }
        try {
            // PdfRenderer takes ownership of the descriptor and closes it when it is closed
            // itself. A missing extra gives an empty path, which fails to open and lands in the
            // catch.
            renderer = PdfRenderer(ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY))
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showToast("文件无法打开")
            return
        }
        rvPdf.layoutManager = LinearLayoutManager(this)
        rvPdf.adapter = PageAdapter()
    }

    override fun onDestroy() {
        renderer?.close()
        super.onDestroy()
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = renderer?.pageCount ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            image.adjustViewBounds = true
            image.setPadding(0, 0, 0, 8)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Non-null here because the adapter is set only after the renderer opened. PdfRenderer
            // allows one open page at a time, so the page is closed below before the next bind
            // opens another.
            val page = renderer!!.openPage(position)
            val width = resources.displayMetrics.widthPixels
            // Multiplying before dividing keeps the aspect ratio exact enough: 1080 px wide for a
            // 612×792 page gives 1080 × 792 / 612 = 1397 px.
            val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
            // Filled white first, so pages with a transparent background do not render onto a
            // transparent bitmap.
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()
            (holder.itemView as ImageView).setImageBitmap(bitmap)
        }
    }
}
