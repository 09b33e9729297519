/*
 * The README's run command: Robolectric stands in for the device. It creates StaffApplication from
 * the manifest, starts the launcher activity, lets the program run to the first screen it shows on
 * its own, prints that screen and saves a PNG of it where Robolectric's native graphics load.
 * Not a test (surefire only runs it when named: mvn test -Dtest=ProgramHost).
 */
package com.zenvetia.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts a LocalBackend on the backendPort property, calls configureApp, then launches the app
 * through AppDriver with the quietMillis property. Walks the decor view depth first over shown
 * views only, prints each input, toggle, button, text or image with its id name, nested by indent,
 * and then stops the backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramHost {

    @Test
    public void run() throws Exception {
        LocalBackend backend = LocalBackend.start(Integer.getInteger("backendPort", 0));
        backend.configureApp();
        System.out.println("local backend on 127.0.0.1:" + backend.port());
        Activity screen = AppDriver.launch(Long.getLong("quietMillis", 3000));
        StringBuilder out = new StringBuilder("\n=== screen: " + screen.getClass().getName() + "\n");
        describe(screen.getWindow().getDecorView(), "  ", out);
        System.out.println(out);
        savePng(screen, new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile());
        backend.stop();
    }

    private static void describe(View v, String indent, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        String what = null;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            what = "input \"" + e.getText() + "\" hint \"" + e.getHint() + "\"";
        } else if (v instanceof CompoundButton) {
            CompoundButton c = (CompoundButton) v;
            what = "toggle \"" + c.getText() + "\" " + (c.isChecked() ? "on" : "off");
        } else if (v instanceof Button || (v instanceof TextView && v.isClickable())) {
            what = "button \"" + ((TextView) v).getText() + "\"";
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            what = "text \"" + ((TextView) v).getText() + "\"";
        } else if (v instanceof ImageView) {
            what = "image";
        }
        if (what != null) {
            out.append(indent).append(what).append(" (").append(v.getClass().getSimpleName()).append(id).append(")\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), what == null ? indent : indent + "  ", out);
            }
        }
    }

    private static void savePng(Activity screen, File file) {
        try {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + file);
        } catch (Throwable e) {
            System.out.println("no screenshot: Robolectric's native graphics did not load here (" + e + ")");
        }
    }
}
