/*
 * Finds the launcher activity through the package manager instead of naming MainActivity, so it
 * starts whatever the manifest marks for launch. Rows are printed through adapter.getView, so
 * every stored name appears, including rows not laid out on screen. The window is then drawn into
 * a bitmap the size of the decor view and written as PNG.
 */
package com.lanvara.science.scientificnames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on its host, Robolectric (the README's start command,
 * mvn -B -q test -Dtest=RunApp): opens the launcher activity as Android would, prints the app's
 * label and the listed names, and saves the main window as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no activity is declared for launch, and the
        // next line would then throw NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Lets the first filter pass publish, so the adapter holds the names before they are
        // printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(context.getString(context.getApplicationInfo().labelRes));
        ListView listView = activity.findViewById(R.id.listView);
        ListAdapter adapter = listView.getAdapter();
        if (adapter.getCount() == 0) {
            System.out.println("No names saved yet.");
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row for each position.
            View row = adapter.getView(i, null, listView);
            System.out.println(((TextView) row.findViewById(R.id.tvCommon)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.tvChem)).getText());
        }

        View decor = activity.getWindow().getDecorView();
        // Native graphics mode makes drawing produce real pixels; createBitmap throws if the decor
        // has not been laid out and its width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main window saved as target/main-screen.png");
    }
}
