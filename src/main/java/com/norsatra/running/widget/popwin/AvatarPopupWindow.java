package com.norsatra.running.widget.popwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsatra.running.R;
import com.norsatra.running.widget.DimPopupWindow;

/**
 * 更换头像：拍照 / 从相册选择 / 取消. Each choice closes the popup first. It holds its popup rather than
 * being one, so that showAtLocation takes a View only (callers pass a generic findViewById).
 */
public class AvatarPopupWindow implements View.OnClickListener {

    private final DimPopupWindow window;
    private OnUploadPicListener listener;

    public AvatarPopupWindow(Context context) {
        window = new DimPopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_avatar_popup, null);
        view.findViewById(R.id.tv_pz).setOnClickListener(this);
        view.findViewById(R.id.tv_pick_pic).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        window.setContentView(view);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void setOnUploadPicListener(OnUploadPicListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();
        if (view.getId() == R.id.tv_pz) {
            listener.onTakePhoto(view);
        } else if (view.getId() == R.id.tv_pick_pic) {
            listener.onPickPhoto(view);
        }
    }

    public interface OnUploadPicListener {
        void onTakePhoto(View v);

        void onPickPhoto(View v);
    }
}
