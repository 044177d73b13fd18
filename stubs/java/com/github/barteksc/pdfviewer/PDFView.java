/*
 * Stand-in for barteksc's android-pdf-viewer PDFView (served by no registry; it renders with native
 * pdfium): no rendering, the view shows the name of the file it was given, or an error text in red
 * when that file is missing or unreadable.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public void load() {
            if (file.isFile() && file.canRead()) {
                setText(file.getName());
            } else {
                setTextColor(Color.RED);
                setText("Cannot open " + file.getName() + ": no such file");
            }
        }
    }
}
