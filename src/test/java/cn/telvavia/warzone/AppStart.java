package cn.telvavia.warzone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import cn.telvavia.warzone.utils.MetadataAgent;
import paas.PaasServer;

/**
 * The app's start under Robolectric: the manifest's launcher, started as Android would, its texts
 * printed and its screen written to target/screen.png, with the backend replacement (stubs/) up at
 * the manifest's API_HOST and the cloud-phone provider's (with the backend's cloud app accounts) at
 * its PAAS_HOST while it runs and the manifest's services bound as a device binds them
 * (HostServices). Not part of the test run (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        HostServices.bindManifestServices();
        BackendServer backend = new BackendServer(URI.create(MetadataAgent.INSTANCE.getApiHost(RuntimeEnvironment.getApplication())).getPort());
        PaasServer paas = new PaasServer(URI.create(MetadataAgent.INSTANCE.getPaasHost(RuntimeEnvironment.getApplication())).getPort());
        for (Map<String, Object> app : backend.cloudApps()) {
            paas.addAccount((String) app.get("appKey"), (String) app.get("appSecret"), (String) app.get("desKey"));
        }
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            String name = found.get(0).activityInfo.name;
            System.out.println("launcher: " + name);
            Intent intent = new Intent(main).setClassName(found.get(0).activityInfo.packageName, name);
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().visible().get();
            ShadowLooper.idleMainLooper();
            show(activity, new File(System.getProperty("screen.png", "target/screen.png")));
        } finally {
            paas.stop();
            backend.stop();
        }
    }

    static void show(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
