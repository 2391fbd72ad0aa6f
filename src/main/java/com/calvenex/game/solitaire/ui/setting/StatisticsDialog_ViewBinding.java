/*
 * Connects StatisticsDialog's annotated fields and click handler to views in its layout, and later
 * disconnects them. The constructor looks up each of eighteen text views by id and assigns it to
 * the matching dialog field. It then attaches a debouncing click listener to four views, all of
 * which forward to clickHandler. unbind reverses both steps and can run only once per binding. The
 * parent binding is constructed before this class's own work and unbound after it.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

public class StatisticsDialog_ViewBinding extends BaseDialog_ViewBinding {
    /**
     * Null once unbind has run; unbind uses this to detect a second call.
     */
    private StatisticsDialog target;

    /**
     * The clickable views are kept so their listeners can be removed in unbind().
     */
    private View viewDialog;

    private View viewFlContainer;

    private View viewReset;

    private View viewClose;

    public StatisticsDialog_ViewBinding(StatisticsDialog target, View view) {
        // The parent binding is set up first, so the base dialog's bindings exist before this
        // subclass's.
        super(target, view);
        this.target = target;

        // findRequiredViewAsType throws if the id is not in the layout or the view is not a
        // TextView. The quoted field name appears in that error message.
        target.tvWin1 = Utils.findRequiredViewAsType(view, R.id.tvWin1, "field 'tvWin1'", TextView.class);
        target.tvLose1 = Utils.findRequiredViewAsType(view, R.id.tvLose1, "field 'tvLose1'", TextView.class);
        // Field names and layout ids differ here (tvMinWinTime1 is bound to tvShortWinTime1),
        // matching the @BindView annotations on the dialog.
        target.tvMinWinTime1 = Utils.findRequiredViewAsType(view, R.id.tvShortWinTime1, "field 'tvMinWinTime1'", TextView.class);
        target.tvMaxWinTime1 = Utils.findRequiredViewAsType(view, R.id.tvLongWinTime1, "field 'tvMaxWinTime1'", TextView.class);
        target.tvAvgWinTime1 = Utils.findRequiredViewAsType(view, R.id.tvAverageWinTime1, "field 'tvAvgWinTime1'", TextView.class);
        target.tvMinMove1 = Utils.findRequiredViewAsType(view, R.id.tvShortMove1, "field 'tvMinMove1'", TextView.class);
        target.tvMaxMove1 = Utils.findRequiredViewAsType(view, R.id.tvMostMove1, "field 'tvMaxMove1'", TextView.class);
        target.tvWinWithoutUndo1 = Utils.findRequiredViewAsType(view, R.id.tvWinWithoutUndo1, "field 'tvWinWithoutUndo1'", TextView.class);
        target.tvHighestScore1 = Utils.findRequiredViewAsType(view, R.id.tvHighestScore1, "field 'tvHighestScore1'", TextView.class);
        target.tvWin3 = Utils.findRequiredViewAsType(view, R.id.tvWin3, "field 'tvWin3'", TextView.class);
        target.tvLose3 = Utils.findRequiredViewAsType(view, R.id.tvLose3, "field 'tvLose3'", TextView.class);
        target.tvMinWinTime3 = Utils.findRequiredViewAsType(view, R.id.tvShortWinTime3, "field 'tvMinWinTime3'", TextView.class);
        target.tvMaxWinTime3 = Utils.findRequiredViewAsType(view, R.id.tvLongWinTime3, "field 'tvMaxWinTime3'", TextView.class);
        target.tvAvgWinTime3 = Utils.findRequiredViewAsType(view, R.id.tvAverageWinTime3, "field 'tvAvgWinTime3'", TextView.class);
        target.tvMinMove3 = Utils.findRequiredViewAsType(view, R.id.tvShortMove3, "field 'tvMinMove3'", TextView.class);
        target.tvMaxMove3 = Utils.findRequiredViewAsType(view, R.id.tvMostMove3, "field 'tvMaxMove3'", TextView.class);
        target.tvWinWithoutUndo3 = Utils.findRequiredViewAsType(view, R.id.tvWinWithoutUndo3, "field 'tvWinWithoutUndo3'", TextView.class);
        target.tvHighestScore3 = Utils.findRequiredViewAsType(view, R.id.tvHighestScore3, "field 'tvHighestScore3'", TextView.class);
        // One local is reused for each clickable view, and each view is also saved to a field so
        // unbind can remove its listener.
        View clickView;
        clickView = Utils.findRequiredView(view, R.id.flContainer, "method 'clickHandler'");
        viewFlContainer = clickView;
        // DebouncingOnClickListener drops any click on a debounced view that arrives before the
        // main thread has processed the previous click's re-enable step. A fast double tap
        // therefore calls clickHandler once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the dialog passed to the constructor; unbind detaches this listener, so
                // the call is not reached after the bindings are cleared.
                target.clickHandler(v);
            }
        });
        // The dialog body and the outer container both forward to clickHandler, which decides by
        // view id whether to close.
        clickView = Utils.findRequiredView(view, R.id.dialog, "method 'clickHandler'");
        viewDialog = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        // The reset view also goes through clickHandler, which opens the confirmation prompt.
        clickView = Utils.findRequiredView(view, R.id.vgReset, "method 'clickHandler'");
        viewReset = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.vgClose, "method 'clickHandler'");
        viewClose = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandler(v);
            }
        });
    }

    @Override
    public void unbind() {
        StatisticsDialog target = this.target;
        // A second unbind fails here instead of running on fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the other steps, so this binding counts as unbound even if a
        // later step throws.
        this.target = null;

        // Clearing the dialog's view fields drops its references to the layout's views.
        target.tvWin1 = null;
        target.tvLose1 = null;
        target.tvMinWinTime1 = null;
        target.tvMaxWinTime1 = null;
        target.tvAvgWinTime1 = null;
        target.tvMinMove1 = null;
        target.tvMaxMove1 = null;
        target.tvWinWithoutUndo1 = null;
        target.tvHighestScore1 = null;
        target.tvWin3 = null;
        target.tvLose3 = null;
        target.tvMinWinTime3 = null;
        target.tvMaxWinTime3 = null;
        target.tvAvgWinTime3 = null;
        target.tvMinMove3 = null;
        target.tvMaxMove3 = null;
        target.tvWinWithoutUndo3 = null;
        target.tvHighestScore3 = null;

        // Removing the listeners stops clicks from reaching a dialog whose view fields are now
        // null.
        viewFlContainer.setOnClickListener(null);
        viewFlContainer = null;
        viewDialog.setOnClickListener(null);
        viewDialog = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewClose.setOnClickListener(null);
        viewClose = null;

        // The parent bindings are released last, the reverse of the constructor's order.
        super.unbind();
    }
}
