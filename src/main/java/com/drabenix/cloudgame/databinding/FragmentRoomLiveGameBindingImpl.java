/*
 * Connects the room live-game fragment's inflated layout to one event-handler object by putting
 * click listeners on its tappable views. Construction walks the view tree into an 89-slot array,
 * passes those views to the base class, clears their tags and schedules a first bind. setHandlers,
 * or setVariable with id 1, stores the handler and sets a dirty bit. executeBindings later reads
 * and clears the dirty bits under this object's lock, wraps the handler in reusable listener
 * objects (one per handler method), and attaches them to the views. Several views share one
 * listener, so the handler gets the clicked view to tell them apart.
 */
package com.drabenix.cloudgame.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabenix.cloudgame.R;

/**
 * Holds one bindable variable, the fragment's ViewEventHandler. Bit 0x1 of mDirtyFlags means that
 * variable changed, and bit 0x2 means everything must be rebound. mDirtyFlags starts with every
 * bit set and is reset to 0x2 by the constructor's invalidateAll call.
 */
public class FragmentRoomLiveGameBindingImpl extends FragmentRoomLiveGameBinding {

    /**
     * Null because this layout pulls in no included layouts, so mapBindings has no nested bindings
     * to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots in the bindings array for views that are found by id rather
     * than by tag. Slots 0 to 21 are filled from tagged views, and this table covers slots 22 to
     * 88.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The slot numbers here must match the indexes the constructor reads. For example, bg_img
        // is put in slot 22, and the private constructor passes bindings[22] to the base class as
        // an ImageView.
        sViewsWithIds.put(R.id.bg_img, 22);
        sViewsWithIds.put(R.id.tv_maintance, 23);
        sViewsWithIds.put(R.id.layout, 24);
        sViewsWithIds.put(R.id.bg_left, 25);
        sViewsWithIds.put(R.id.bg_right, 26);
        sViewsWithIds.put(R.id.ijk_layout, 27);
        sViewsWithIds.put(R.id.ijk_front_video, 28);
        sViewsWithIds.put(R.id.loading, 29);
        sViewsWithIds.put(R.id.start_layout2, 30);
        sViewsWithIds.put(R.id.start_p8, 31);
        sViewsWithIds.put(R.id.start_p7, 32);
        sViewsWithIds.put(R.id.start_p6, 33);
        sViewsWithIds.put(R.id.start_p5, 34);
        sViewsWithIds.put(R.id.start_layout, 35);
        sViewsWithIds.put(R.id.start_p1, 36);
        sViewsWithIds.put(R.id.start_p2, 37);
        sViewsWithIds.put(R.id.start_p3, 38);
        sViewsWithIds.put(R.id.start_p4, 39);
        sViewsWithIds.put(R.id.top_layout, 40);
        sViewsWithIds.put(R.id.signal, 41);
        sViewsWithIds.put(R.id.network_desc, 42);
        sViewsWithIds.put(R.id.tv_current_coins, 43);
        sViewsWithIds.put(R.id.tv_current_gems, 44);
        sViewsWithIds.put(R.id.layout_me, 45);
        sViewsWithIds.put(R.id.my_avatar, 46);
        sViewsWithIds.put(R.id.game_pos, 47);
        sViewsWithIds.put(R.id.viewer_num, 48);
        sViewsWithIds.put(R.id.recycler_view, 49);
        sViewsWithIds.put(R.id.layout_notice, 50);
        sViewsWithIds.put(R.id.tv_notice, 51);
        sViewsWithIds.put(R.id.control_layout, 52);
        sViewsWithIds.put(R.id.baseline, 53);
        sViewsWithIds.put(R.id.joystick, 54);
        sViewsWithIds.put(R.id.joy_center0, 55);
        sViewsWithIds.put(R.id.joy_center, 56);
        sViewsWithIds.put(R.id.layout_orient, 57);
        sViewsWithIds.put(R.id.btn_up, 58);
        sViewsWithIds.put(R.id.btn_down, 59);
        sViewsWithIds.put(R.id.btn_left, 60);
        sViewsWithIds.put(R.id.btn_right, 61);
        // Slot 62 is the second view handed to the base class, and slot 81 (mapped from R.id.a
        // below) is the first.
        sViewsWithIds.put(R.id.b, 62);
        sViewsWithIds.put(R.id.tv_tip2, 63);
        sViewsWithIds.put(R.id.upscore_tip1, 64);
        sViewsWithIds.put(R.id.upscore_tip2, 65);
        sViewsWithIds.put(R.id.layout_drop_count, 66);
        sViewsWithIds.put(R.id.btn_catch_ghost_anim, 67);
        sViewsWithIds.put(R.id.layout_catched_monster, 68);
        sViewsWithIds.put(R.id.layout_monster_drawer, 69);
        sViewsWithIds.put(R.id.tv_catched_monster_name, 70);
        sViewsWithIds.put(R.id.tv_catched_monster_count, 71);
        sViewsWithIds.put(R.id.tv_monster_progress, 72);
        sViewsWithIds.put(R.id.layout_progress, 73);
        sViewsWithIds.put(R.id.soul_progress, 74);
        sViewsWithIds.put(R.id.iv_monster_avatar, 75);
        sViewsWithIds.put(R.id.drop, 76);
        sViewsWithIds.put(R.id.drop_left_count, 77);
        sViewsWithIds.put(R.id.tv_tip1, 78);
        sViewsWithIds.put(R.id.drop_tip1, 79);
        sViewsWithIds.put(R.id.drop_tip2, 80);
        sViewsWithIds.put(R.id.a, 81);
        sViewsWithIds.put(R.id.tip_group, 82);
        sViewsWithIds.put(R.id.tv_count_down, 83);
        sViewsWithIds.put(R.id.ratio_holder, 84);
        sViewsWithIds.put(R.id.continue_layout, 85);
        sViewsWithIds.put(R.id.tv_delay, 86);
        sViewsWithIds.put(R.id.lottie_countdown, 87);
        // Slot 88 is the highest index in use, which is why mapBindings is asked for 89 slots.
        sViewsWithIds.put(R.id.iv_enter_game_tip, 88);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView11;
    /**
     * This field and mboundView11 hold two ImageViews from slots 11 and 12 that have no id-based
     * field in the base class. They are kept here only so executeBindings can give them the
     * gameRules and topupInGame listeners.
     */
    @NonNull
    private final android.widget.ImageView mboundView12;
    // variables
    @Nullable
    private com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl mHandlersStartAndroidViewViewOnClickListener;
    /**
     * Each listener field is created lazily on the first bind with a non-null handler and then
     * reused. Later binds only call setValue on it, so a new handler does not allocate new
     * listener objects.
     */
    @Nullable
    private com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl1 mHandlersGameBtnClickAndroidViewViewOnClickListener;
    /**
     * One cached instance serves three views: drop5, drop10 and drop20 all call the handler's
     * drop5 method.
     */
    @Nullable
    private com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl2 mHandlersDrop5AndroidViewViewOnClickListener;
    @Nullable
    private com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl3 mHandlersGameRulesAndroidViewViewOnClickListener;
    /**
     * Shared by continue1 through continue4, which all route to continueDrop.
     */
    @Nullable
    private com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl4 mHandlersContinueDropAndroidViewViewOnClickListener;
    /**
     * Attached only to the close view, so tapping it calls the handler's onBack.
     */
    @Nullable
    private com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl5 mHandlersOnBackAndroidViewViewOnClickListener;
    @Nullable
    private com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl6 mHandlersCatchGhostAndroidViewViewOnClickListener;
    @Nullable
    private com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl7 mHandlersTopupInGameAndroidViewViewOnClickListener;
    @Nullable
    private com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl8 mHandlersCatchRecordAndroidViewViewOnClickListener;

    /**
     * Public entry point that takes the root of the inflated layout. mapBindings scans it into an
     * 89-element array, using tags for slots 0 to 21 and sViewsWithIds for slots 22 to 88. The
     * private constructor then receives that array.
     */
    public FragmentRoomLiveGameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 89, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each array slot to its expected widget type and passes it to the base class. If the
     * layout changes a view's type, the matching cast here throws ClassCastException at
     * construction.
     */
    private FragmentRoomLiveGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable local fields are tracked. This matches
        // onFieldChange always returning false. The views follow in the order the base class
        // constructor declares them.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[81]
            , (android.widget.ImageView) bindings[62]
            , (android.view.View) bindings[53]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[67]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[85]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[52]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[76]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[77]
            , (android.widget.ImageView) bindings[79]
            , (android.widget.ImageView) bindings[80]
            , (android.widget.ImageView) bindings[47]
            , (com.drabenix.cloudgame.widgets.LotoNodePlayerView) bindings[28]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.ImageView) bindings[88]
            , (android.widget.ImageView) bindings[75]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.ImageView) bindings[55]
            , (com.drabenix.cloudgame.widgets.Joystick) bindings[54]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[68]
            , (android.widget.LinearLayout) bindings[66]
            , (android.widget.RelativeLayout) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[69]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.FrameLayout) bindings[73]
            , (android.widget.RelativeLayout) bindings[29]
            , (com.airbnb.lottie.LottieAnimationView) bindings[87]
            , (com.drabenix.cloudgame.widgets.CircleImageView) bindings[46]
            , (android.widget.TextView) bindings[42]
            , (android.view.View) bindings[84]
            , (androidx.recyclerview.widget.RecyclerView) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[74]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[31]
            , (androidx.constraintlayout.widget.Group) bindings[82]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[70]
            , (com.drabenix.cloudgame.widgets.StrokeGradientTextView) bindings[83]
            , (com.robinhood.ticker.TickerView) bindings[43]
            , (com.robinhood.ticker.TickerView) bindings[44]
            , (android.widget.TextView) bindings[86]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[63]
            , (android.widget.ImageView) bindings[64]
            , (android.widget.ImageView) bindings[65]
            , (com.drabenix.cloudgame.widgets.StrokeTextView) bindings[48]
            );
        // Clears the tags that mapBindings used to find the views that receive listeners, so those
        // placeholder tags do not stay on the views after binding.
        this.btnCatchGhost.setTag(null);
        this.btnCatchRecord.setTag(null);
        this.close.setTag(null);
        this.continue1.setTag(null);
        this.continue2.setTag(null);
        this.continue3.setTag(null);
        this.continue4.setTag(null);
        this.d.setTag(null);
        this.drop10.setTag(null);
        this.drop20.setTag(null);
        this.drop5.setTag(null);
        // These two views come straight from the array because the base class has no field for
        // them. Each is stored before its tag is cleared.
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        // rootLayout is slot 0, the ConstraintLayout at the top of the mapped tree.
        this.rootLayout.setTag(null);
        this.start1.setTag(null);
        this.start2.setTag(null);
        this.start3.setTag(null);
        this.start4.setTag(null);
        this.start5.setTag(null);
        this.start6.setTag(null);
        this.start7.setTag(null);
        this.start8.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Runs last, after every field is assigned, so the first scheduled bind sees all views.
        // With no handler set yet, that bind attaches null listeners.
        invalidateAll();
    }

    /**
     * Marks everything for rebinding and schedules a pass. The handler is kept, so the next
     * executeBindings reattaches listeners for whatever handler is current.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending 0x1 bit is dropped, which does no harm
                // because executeBindings tests the 0x3 mask and 0x2 alone passes it.
                mDirtyFlags = 0x2L;
        }
        // Only schedules the work. The listeners change when executeBindings runs later, not
        // during this call.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, meaning a set or invalidate call has not yet been
     * followed by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when mDirtyFlags is 0, right after executeBindings has copied and cleared
        // it.
        return false;
    }

    /**
     * Generic setter keyed by variable id. Id 1 is the handler, the same id setHandlers passes to
     * notifyPropertyChanged. A value of the wrong type under id 1 fails in the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for id 1. Any other id leaves state untouched and returns false, so
        // the caller can tell the variable does not belong to this layout.
        if (1 == variableId) {
            setHandlers((com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null. A null handler makes the next executeBindings attach null listeners, which
     * removes click handling from every wired view.
     */
    @Override
    public void setHandlers(@Nullable com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler Handlers) {
        // Written before the lock is taken. executeBindings reads mHandlers after releasing its
        // lock, so it picks up whatever value is present at that moment.
        this.mHandlers = Handlers;
        synchronized(this) {
            // ORs in the handler bit, so it keeps an earlier 0x2 and both survive until the next
            // executeBindings clears them.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change observers of this binding that variable 1 changed before the
        // rebind is scheduled.
        notifyPropertyChanged(1);
        // Schedules executeBindings rather than running it, so several setHandlers calls in a row
        // lead to one listener update.
        super.requestRebind();
    }

    /**
     * Always false because no observable fields were registered (the 0 passed to the base class).
     * Field changes can therefore never mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Applies pending changes. It snapshots and clears the dirty bits, builds listeners from the
     * current handler when bit 0x1 or 0x2 is set, then sets them on the views. With no dirty bit
     * set, it does nothing.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing inside one lock means a setHandlers call that arrives during the
        // rest of this method sets a fresh bit. That call then gets its own pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so every listener built in this pass wraps the same handler even
        // if mHandlers changes during the pass.
        com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler handlers = mHandlers;
        // Each listener local starts as null and stays null when the handler is null. Those nulls
        // are then set on the views, clearing their click listeners.
        com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl handlersStartAndroidViewViewOnClickListener = null;
        com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl1 handlersGameBtnClickAndroidViewViewOnClickListener = null;
        com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl2 handlersDrop5AndroidViewViewOnClickListener = null;
        com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl3 handlersGameRulesAndroidViewViewOnClickListener = null;
        com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl4 handlersContinueDropAndroidViewViewOnClickListener = null;
        com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl5 handlersOnBackAndroidViewViewOnClickListener = null;
        com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl6 handlersCatchGhostAndroidViewViewOnClickListener = null;
        com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl7 handlersTopupInGameAndroidViewViewOnClickListener = null;
        com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl8 handlersCatchRecordAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers both the handler bit and the rebind-everything bit. For example, after
        // invalidateAll sets only 0x2, 0x2 & 0x3 = 0x2 is non-zero, so listeners are rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a non-null handler, each setValue returns its own listener. The cached
                // listeners are skipped when the handler is null, so they keep the previous
                // handler, but none of them is attached to a view.
                if (handlers != null) {
                    // read Handlers::start
                    handlersStartAndroidViewViewOnClickListener = (((mHandlersStartAndroidViewViewOnClickListener == null) ? (mHandlersStartAndroidViewViewOnClickListener = new com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl()) : mHandlersStartAndroidViewViewOnClickListener).setValue(handlers));
                    // read Handlers::gameBtnClick
                    handlersGameBtnClickAndroidViewViewOnClickListener = (((mHandlersGameBtnClickAndroidViewViewOnClickListener == null) ? (mHandlersGameBtnClickAndroidViewViewOnClickListener = new com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl1()) : mHandlersGameBtnClickAndroidViewViewOnClickListener).setValue(handlers));
                    // read Handlers::drop5
                    handlersDrop5AndroidViewViewOnClickListener = (((mHandlersDrop5AndroidViewViewOnClickListener == null) ? (mHandlersDrop5AndroidViewViewOnClickListener = new com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl2()) : mHandlersDrop5AndroidViewViewOnClickListener).setValue(handlers));
                    // read Handlers::gameRules
                    handlersGameRulesAndroidViewViewOnClickListener = (((mHandlersGameRulesAndroidViewViewOnClickListener == null) ? (mHandlersGameRulesAndroidViewViewOnClickListener = new com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl3()) : mHandlersGameRulesAndroidViewViewOnClickListener).setValue(handlers));
                    // read Handlers::continueDrop
                    handlersContinueDropAndroidViewViewOnClickListener = (((mHandlersContinueDropAndroidViewViewOnClickListener == null) ? (mHandlersContinueDropAndroidViewViewOnClickListener = new com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl4()) : mHandlersContinueDropAndroidViewViewOnClickListener).setValue(handlers));
                    // read Handlers::onBack
                    handlersOnBackAndroidViewViewOnClickListener = (((mHandlersOnBackAndroidViewViewOnClickListener == null) ? (mHandlersOnBackAndroidViewViewOnClickListener = new com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl5()) : mHandlersOnBackAndroidViewViewOnClickListener).setValue(handlers));
                    // read Handlers::catchGhost
                    handlersCatchGhostAndroidViewViewOnClickListener = (((mHandlersCatchGhostAndroidViewViewOnClickListener == null) ? (mHandlersCatchGhostAndroidViewViewOnClickListener = new com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl6()) : mHandlersCatchGhostAndroidViewViewOnClickListener).setValue(handlers));
                    // read Handlers::topupInGame
                    handlersTopupInGameAndroidViewViewOnClickListener = (((mHandlersTopupInGameAndroidViewViewOnClickListener == null) ? (mHandlersTopupInGameAndroidViewViewOnClickListener = new com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl7()) : mHandlersTopupInGameAndroidViewViewOnClickListener).setValue(handlers));
                    // read Handlers::catchRecord
                    handlersCatchRecordAndroidViewViewOnClickListener = (((mHandlersCatchRecordAndroidViewViewOnClickListener == null) ? (mHandlersCatchRecordAndroidViewViewOnClickListener = new com.drabenix.cloudgame.databinding.FragmentRoomLiveGameBindingImpl.OnClickListenerImpl8()) : mHandlersCatchRecordAndroidViewViewOnClickListener).setValue(handlers));
                }
        }
        // The same mask as above, so listeners are set whenever they were rebuilt, including
        // setting null on every view when the handler is null.
        if ((dirtyFlags & 0x3L) != 0) {

            // Each view gets exactly one listener. The views in each group below share an
            // instance, and the handler tells them apart by the view argument.
            this.btnCatchGhost.setOnClickListener(handlersCatchGhostAndroidViewViewOnClickListener);
            this.btnCatchRecord.setOnClickListener(handlersCatchRecordAndroidViewViewOnClickListener);
            this.close.setOnClickListener(handlersOnBackAndroidViewViewOnClickListener);
            // continue1 to continue4 share one continueDrop listener.
            this.continue1.setOnClickListener(handlersContinueDropAndroidViewViewOnClickListener);
            this.continue2.setOnClickListener(handlersContinueDropAndroidViewViewOnClickListener);
            this.continue3.setOnClickListener(handlersContinueDropAndroidViewViewOnClickListener);
            this.continue4.setOnClickListener(handlersContinueDropAndroidViewViewOnClickListener);
            // The view d is the only one routed to gameBtnClick.
            this.d.setOnClickListener(handlersGameBtnClickAndroidViewViewOnClickListener);
            // drop10 and drop20 use the same listener as drop5, so the handler's drop5 method
            // receives all three clicks and must inspect the view to tell which button was
            // pressed.
            this.drop10.setOnClickListener(handlersDrop5AndroidViewViewOnClickListener);
            this.drop20.setOnClickListener(handlersDrop5AndroidViewViewOnClickListener);
            this.drop5.setOnClickListener(handlersDrop5AndroidViewViewOnClickListener);
            // The two views that have no id field get the gameRules and topupInGame listeners.
            this.mboundView11.setOnClickListener(handlersGameRulesAndroidViewViewOnClickListener);
            this.mboundView12.setOnClickListener(handlersTopupInGameAndroidViewViewOnClickListener);
            // All eight start views, start1 to start8, share one listener that calls the handler's
            // start method.
            this.start1.setOnClickListener(handlersStartAndroidViewViewOnClickListener);
            this.start2.setOnClickListener(handlersStartAndroidViewViewOnClickListener);
            this.start3.setOnClickListener(handlersStartAndroidViewViewOnClickListener);
            this.start4.setOnClickListener(handlersStartAndroidViewViewOnClickListener);
            this.start5.setOnClickListener(handlersStartAndroidViewViewOnClickListener);
            this.start6.setOnClickListener(handlersStartAndroidViewViewOnClickListener);
            this.start7.setOnClickListener(handlersStartAndroidViewViewOnClickListener);
            this.start8.setOnClickListener(handlersStartAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler this listener forwards to. It is replaced on each bind with a non-null
         * handler and never set back to null by executeBindings.
         */
        private com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value;
        /**
         * Returns this listener when the handler is non-null and null otherwise. That lets
         * executeBindings assign the result directly as the view's listener, so a null handler
         * means no listener. For example, setValue(null) stores null and returns null.
         */
        public OnClickListenerImpl setValue(com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view along, so the handler's start method can tell which of the
            // eight start views was pressed. value is non-null here whenever this listener is
            // attached, because setValue only returns this for a non-null handler.
            this.value.start(view); 
        }
    }
    /**
     * Same pattern as the start listener, forwarding to gameBtnClick. Only the view d uses it.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value;
        public OnClickListenerImpl1 setValue(com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.gameBtnClick(view); 
        }
    }
    /**
     * Same pattern, forwarding to drop5. It is shared by the drop5, drop10 and drop20 views.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value;
        public OnClickListenerImpl2 setValue(com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.drop5(view); 
        }
    }
    /**
     * Same pattern, forwarding to gameRules. Only the ImageView in slot 11 uses it.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value;
        public OnClickListenerImpl3 setValue(com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.gameRules(view); 
        }
    }
    /**
     * Same pattern, forwarding to continueDrop for the four continue views.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value;
        public OnClickListenerImpl4 setValue(com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.continueDrop(view); 
        }
    }
    /**
     * Same pattern, forwarding to onBack. It is attached to the close view.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value;
        public OnClickListenerImpl5 setValue(com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onBack(view); 
        }
    }
    /**
     * Same pattern, forwarding to catchGhost. It is attached to btnCatchGhost.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value;
        public OnClickListenerImpl6 setValue(com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.catchGhost(view); 
        }
    }
    /**
     * Same pattern, forwarding to topupInGame. Only the ImageView in slot 12 uses it.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value;
        public OnClickListenerImpl7 setValue(com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.topupInGame(view); 
        }
    }
    /**
     * Same pattern, forwarding to catchRecord. It is attached to btnCatchRecord.
     */
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value;
        public OnClickListenerImpl8 setValue(com.drabenix.cloudgame.fragments.RoomLiveGameFragment.ViewEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.catchRecord(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
