package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView (bilibili danmaku library, not served on Maven
 * Central): the danmaku layer of the live room. Only the lifecycle calls the room makes; nothing
 * here prepares a danmaku source, so the view stays unprepared and draws nothing.
 */
public class DanmakuView extends View {
    private boolean prepared;
    private boolean paused;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPrepared() {
        return prepared;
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

    public void release() {
        prepared = false;
        paused = false;
    }
}
