// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): the view a Flutter
// page draws in. There is no renderer and the Dart side of the pages is not in the tree: it is a plain
// placeholder that names its route (white when opaque, clear when transparent) and holds the page's
// platform views.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FlutterView extends FrameLayout {
    private final RenderMode renderMode;

    public FlutterView(Context context, RenderMode renderMode, TransparencyMode transparencyMode, String route) {
        super(context);
        this.renderMode = renderMode;
        setBackgroundColor(transparencyMode == TransparencyMode.opaque ? Color.WHITE : Color.TRANSPARENT);
        TextView label = new TextView(context);
        label.setText(route);
        label.setTextColor(Color.DKGRAY);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }
}
