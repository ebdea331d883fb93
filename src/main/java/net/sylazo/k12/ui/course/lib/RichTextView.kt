package net.sylazo.k12.ui.course.lib

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet

/**
 * TextView that shows an HTML text (teacher introduction, course summary); plain text stays as is.
 */
class RichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * @param linkClickable whether links in the text open on a tap
     */
    fun setRichText(html: String?, linkClickable: Boolean) {
        // Only text containing "<" goes through Html.fromHtml; plain text is shown as given, so
        // its line breaks stay; null shows as empty.
        text = if (html == null) "" else if (html.contains("<")) Html.fromHtml(html) else html
        // Passing false leaves any earlier movement method in place.
        if (linkClickable) movementMethod = LinkMovementMethod.getInstance()
    }
}
