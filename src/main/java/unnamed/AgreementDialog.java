/*
 * Shows the user agreement and forces a choice. Agreeing stores the acceptance in UserPrefs, posts
 * AgreementMessageEvent on the default EventBus and dismisses the dialog. Disagreeing finishes the
 * host activity.
 */
package unnamed;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户协议弹窗：同意后记录并通知注册页，不同意则退出注册页
 */
public class AgreementDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        // Disables back-button and outside-touch dismissal, so one of the two buttons must be
        // used.
        setCancelable(false);
        view.findViewById(R.id.tv_agree).setOnClickListener(this);
        view.findViewById(R.id.tv_disagree).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_agree) {
            // The flag is saved before the event is posted, so any subscriber that reads UserPrefs
            // sees true.
            UserPrefs.setAgreementAccepted(true);
            EventBus.getDefault().post(new AgreementMessageEvent());
            dismiss();
        } else {
            // Only tv_agree and tv_disagree are registered with this listener, so this branch runs
            // for tv_disagree.
            getActivity().finish();
        }
    }
}
