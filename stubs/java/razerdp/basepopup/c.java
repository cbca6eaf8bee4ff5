// Stand-in for BasePopupWindow 1.x (obfuscated c): a full-window PopupWindow around the view c() creates, shown centred.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class c {
    private final Context context;
    private final View popupView;
    private final PopupWindow window;

    public c(Context context) {
        this.context = context;
        popupView = c();
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View dismissView = b();
        if (dismissView != null) dismissView.setOnClickListener(v -> C());
    }

    // a(): show animation of the view d(), or null; b(): view whose tap dismisses, or null; c(): the popup's view.
    protected abstract Animation a();

    public abstract View b();

    public abstract View c();

    public abstract View d();

    public View d(int id) {
        return popupView.findViewById(id);
    }

    public View c(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void showPopupWindow() {
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Animation show = a();
        if (show != null) d().startAnimation(show);
    }

    public void C() {
        window.dismiss();
    }
}
