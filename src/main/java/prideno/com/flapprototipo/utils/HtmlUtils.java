/*
 * Appends list markers as plain text to the Editable that Html.fromHtml builds.
 */
package prideno.com.flapprototipo.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler for Html.fromHtml: before Android 7 it leaves the list tags to it. Each li starts a
 * line with a bullet, and the end of a ul ends the line.
 */
public class HtmlUtils implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Opening ul and closing li add nothing, so "<ul><li>a</li><li>b</li></ul>" becomes "\n•
        // a\n• b\n".
        if (opening && tag.equalsIgnoreCase("li")) {
            output.append("\n• ");
        } else if (!opening && tag.equalsIgnoreCase("ul")) {
            output.append("\n");
        }
    }
}
