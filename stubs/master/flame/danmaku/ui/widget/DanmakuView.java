// Stand-in for DanmakuFlameMaster's DanmakuView (bilibili danmaku library, not served on Maven Central): the danmaku
// layer of the live room. Only the lifecycle calls the room makes; nothing here prepares a danmaku source, so the
// view stays unprepared and draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DanmakuView extends View {
    private boolean paused;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPrepared() {
        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Only clears the paused flag here; the library's release also stops its drawing.
     */
    public void release() {
        paused = false;
    }
}
