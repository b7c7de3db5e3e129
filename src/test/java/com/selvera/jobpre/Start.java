/*
 * Renders the launcher screen to a PNG and prints its visible texts, for inspection and not for
 * assertions. The decor view is measured and laid out at a fixed size and drawn into a bitmap with
 * Robolectric's native graphics. print() then walks the view tree depth first.
 */
package com.selvera.jobpre;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's host part (not a test): opens the launcher screen against the stand-in,
 * saves it as target/start.png and prints the texts it shows. Run: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity home = launch();
        waitFor(() -> true);
        View root = home.getWindow().getDecorView();
        // Measure and layout at exactly 1080 by 2400 pixels set the size that is drawn, and the
        // bitmap is created at the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + home.getClass().getSimpleName() + " saved to " + png.getAbsolutePath());
        print(root);
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children, and TextViews with
     * empty text are left out.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
