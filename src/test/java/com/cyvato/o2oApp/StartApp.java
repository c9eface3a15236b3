package com.cyvato.o2oApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cyvato.o2oApp.superbuy.adapter.ProductAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, run only by name against a running stub server:
 * mvn -o -q test -Dtest=StartApp -Do2o.server=http://127.0.0.1:8080/
 * Robolectric makes mApplication from the manifest; the manifest's launcher activity then starts.
 * Once Home has its products, the window is saved as target/start.png and the title and the
 * number of products in the grid are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        assertTrue("start the stub server and give its address with -Do2o.server=", System.getProperty("o2o.server", "").length() > 0);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cyvato.o2oApp");
        Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        RecyclerView grid = a.findViewById(R.id.recycler);
        long end = System.currentTimeMillis() + 60000;
        while (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0) {
            assertTrue("Home did not load from " + System.getProperty("o2o.server"), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        int products = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
            if (grid.getAdapter().getItemViewType(i) == ProductAdapter.PRODUCT) products++;
        System.out.println("Title: " + ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Products in the grid: " + products);
        System.out.println("Window saved as target/start.png");
    }
}
