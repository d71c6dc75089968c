/*
 * Clips the image to a regular hexagon inside the circle of radius half the shorter side. The path
 * is rebuilt on each draw from the current size.
 */
package peldedex.youda.com.peldedex.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 六边形头像：把图片裁成正六边形（顶点朝上）显示。
 */
public class HexagonImageView extends ImageView {
    private final Path path = new Path();

    public HexagonImageView(Context context) {
        super(context);
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        for (int i = 0; i < 6; i++) {
            // Angles step by 60 degrees starting at -90, so the first vertex sits straight above
            // the centre. With r = 50 and centre (50, 50), it is (50, 0), and the next one is
            // about (93.3, 25).
            double angle = Math.PI / 3 * i - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        // close joins the sixth vertex back to the first.
        path.close();
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
