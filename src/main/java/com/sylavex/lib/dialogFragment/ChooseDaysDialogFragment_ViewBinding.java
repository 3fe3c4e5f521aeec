/*
 * Wires the day-choice dialog's layout to its fragment. The constructor looks up five required
 * TextViews by id, stores each in the fragment's field and in its own field, and routes every tap
 * to the fragment's onClick(View). unbind reverses this once: it nulls the fragment's fields,
 * removes each click listener and drops its own references, so the views no longer hold the
 * fragment.
 */
package com.sylavex.lib.dialogFragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.R;
import butterknife.internal.Utils;

public class ChooseDaysDialogFragment_ViewBinding implements Unbinder {
    private ChooseDaysDialogFragment target;

    private View daysAllView;
    private View daysMonthView;
    private View daysSevenView;
    private View daysThreeView;
    private View cancelView;

    /**
     * Built by ButterKnife.bind from the fragment's onCreateView, with the freshly inflated root
     * as source. findRequiredView throws if an id is absent, and the quoted text names the field
     * and method in the error message.
     */
    public ChooseDaysDialogFragment_ViewBinding(ChooseDaysDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_days_all, "field 'mTvDaysAll' and method 'onClick'");
        target.mTvDaysAll = Utils.castView(view, R.id.tv_days_all, "field 'mTvDaysAll'", TextView.class);
        // Kept so that unbind can detach the listener later, after the fragment field has already
        // been cleared.
        daysAllView = view;
        // Clicks pass through DebouncingOnClickListener.doClick before reaching the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_days_month, "field 'mTvDaysMonth' and method 'onClick'");
        target.mTvDaysMonth = Utils.castView(view, R.id.tv_days_month, "field 'mTvDaysMonth'", TextView.class);
        daysMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_days_seven, "field 'mTvDaysSeven' and method 'onClick'");
        target.mTvDaysSeven = Utils.castView(view, R.id.tv_days_seven, "field 'mTvDaysSeven'", TextView.class);
        daysSevenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_days_three, "field 'mTvDaysThree' and method 'onClick'");
        target.mTvDaysThree = Utils.castView(view, R.id.tv_days_three, "field 'mTvDaysThree'", TextView.class);
        daysThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The cancel row is wired like the others; the fragment's onClick tells it apart only by
        // its id.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChooseDaysDialogFragment target = this.target;
        // Clearing target before anything else makes a second unbind stop here, instead of
        // touching views that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDaysAll = null;
        target.mTvDaysMonth = null;
        target.mTvDaysSeven = null;
        target.mTvDaysThree = null;
        target.mTvCancel = null;

        // Removing each listener breaks the link from the view back to the fragment, which runs
        // through the anonymous DebouncingOnClickListener.
        daysAllView.setOnClickListener(null);
        daysAllView = null;
        daysMonthView.setOnClickListener(null);
        daysMonthView = null;
        daysSevenView.setOnClickListener(null);
        daysSevenView = null;
        daysThreeView.setOnClickListener(null);
        daysThreeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
