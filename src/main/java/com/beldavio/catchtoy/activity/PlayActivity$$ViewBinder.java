/*
 * Copies the views of an inflated PlayActivity layout into the activity's view fields, and clears
 * those fields again later. bind looks up each view by its resource id, casts it to the field's
 * declared type and assigns it to the target. unbind sets the same fields back to null. The two
 * methods must cover the same field set: a field added to bind but not to unbind keeps its view
 * reference after unbinding.
 */
package com.beldavio.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beldavio.catchtoy.R;

/**
 * Typed on T so that bind and unbind reach PlayActivity's package-private fields directly, without
 * reflection, for PlayActivity or any subclass of it.
 */
public class PlayActivity$$ViewBinder<T extends PlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in layout order and stop at the first failure, so every id here must exist in
   * each layout the activity inflates. The source object is handed to the finder unchanged, and
   * the finder decides how to search it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only carries each found view from findRequiredView
    // to castView.
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so a renamed or
    // deleted layout id shows up at bind time and names the field. castView then converts the view
    // to the field's type and reports the same description if the view is of another class.
    view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton'");
    target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'");
    view = finder.findRequiredView(source, R.id.player, "field 'mPlayerViewContainer'");
    target.mPlayerViewContainer = finder.castView(view, R.id.player, "field 'mPlayerViewContainer'");
    view = finder.findRequiredView(source, R.id.playing, "field 'mPlaying'");
    target.mPlaying = finder.castView(view, R.id.playing, "field 'mPlaying'");
    view = finder.findRequiredView(source, R.id.additional_info, "field 'mAdditionalInfo'");
    target.mAdditionalInfo = finder.castView(view, R.id.additional_info, "field 'mAdditionalInfo'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mAdditionalViewPager'");
    target.mAdditionalViewPager = finder.castView(view, R.id.view_pager, "field 'mAdditionalViewPager'");
    view = finder.findRequiredView(source, R.id.to_play, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, R.id.to_play, "field 'mPlayButton'");
    view = finder.findRequiredView(source, R.id.go, "field 'mGoButton'");
    target.mGoButton = finder.castView(view, R.id.go, "field 'mGoButton'");
    view = finder.findRequiredView(source, R.id.waiting, "field 'mWaiting'");
    target.mWaiting = finder.castView(view, R.id.waiting, "field 'mWaiting'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.player_mask_layout, "field 'mPlayerMaskLayout'");
    target.mPlayerMaskLayout = finder.castView(view, R.id.player_mask_layout, "field 'mPlayerMaskLayout'");
    view = finder.findRequiredView(source, R.id.playing_content, "field 'mPlayingContent'");
    target.mPlayingContent = finder.castView(view, R.id.playing_content, "field 'mPlayingContent'");
    // The video surface is bound here like any other view. The activity later hands this same
    // field to its live-stream player, so it must be bound before the player is created.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.control_left, "field 'mLeftButton'");
    target.mLeftButton = finder.castView(view, R.id.control_left, "field 'mLeftButton'");
    view = finder.findRequiredView(source, R.id.control_right, "field 'mRightButton'");
    target.mRightButton = finder.castView(view, R.id.control_right, "field 'mRightButton'");
    view = finder.findRequiredView(source, R.id.control_up, "field 'mUpButton'");
    target.mUpButton = finder.castView(view, R.id.control_up, "field 'mUpButton'");
    view = finder.findRequiredView(source, R.id.control_down, "field 'mDownButton'");
    target.mDownButton = finder.castView(view, R.id.control_down, "field 'mDownButton'");
    view = finder.findRequiredView(source, R.id.change_cam, "field 'mChangeButton'");
    target.mChangeButton = finder.castView(view, R.id.change_cam, "field 'mChangeButton'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.to_charge, "field 'mToCharge'");
    target.mToCharge = finder.castView(view, R.id.to_charge, "field 'mToCharge'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.playing_member, "field 'mPlayingMemberIcon'");
    target.mPlayingMemberIcon = finder.castView(view, R.id.playing_member, "field 'mPlayingMemberIcon'");
    view = finder.findRequiredView(source, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'");
    target.mPlayingMemberNickName = finder.castView(view, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'");
    view = finder.findRequiredView(source, R.id.playing_member_layout, "field 'mPlayingLayout'");
    target.mPlayingLayout = finder.castView(view, R.id.playing_member_layout, "field 'mPlayingLayout'");
    view = finder.findRequiredView(source, R.id.counter, "field 'mPlayCounter'");
    target.mPlayCounter = finder.castView(view, R.id.counter, "field 'mPlayCounter'");
    view = finder.findRequiredView(source, R.id.queue_info, "field 'mQueueInfo'");
    target.mQueueInfo = finder.castView(view, R.id.queue_info, "field 'mQueueInfo'");
    view = finder.findRequiredView(source, R.id.money_info, "field 'mMoneyInfoLayout'");
    target.mMoneyInfoLayout = finder.castView(view, R.id.money_info, "field 'mMoneyInfoLayout'");
    view = finder.findRequiredView(source, R.id.member_count, "field 'mMemberCount'");
    target.mMemberCount = finder.castView(view, R.id.member_count, "field 'mMemberCount'");
    // The three room-member avatar slots are bound one by one, in a fixed order. The activity
    // fills them by list index 0, 1 and 2.
    view = finder.findRequiredView(source, R.id.room_member_1, "field 'mMember1'");
    target.mMember1 = finder.castView(view, R.id.room_member_1, "field 'mMember1'");
    view = finder.findRequiredView(source, R.id.room_member_2, "field 'mMember2'");
    target.mMember2 = finder.castView(view, R.id.room_member_2, "field 'mMember2'");
    view = finder.findRequiredView(source, R.id.room_member_3, "field 'mMember3'");
    target.mMember3 = finder.castView(view, R.id.room_member_3, "field 'mMember3'");
  }

  /**
   * Drops every reference that bind set, so the target no longer holds the view tree. The target
   * then must not touch any of these fields until bind runs again.
   */
  @Override public void unbind(T target) {
    // The fields are cleared in the same order bind assigned them, one assignment per field.
    target.mBackButton = null;
    target.mPlayerViewContainer = null;
    target.mPlaying = null;
    target.mAdditionalInfo = null;
    target.mTabs = null;
    target.mAdditionalViewPager = null;
    target.mPlayButton = null;
    target.mGoButton = null;
    target.mWaiting = null;
    target.mScrollView = null;
    target.mPlayerMaskLayout = null;
    target.mPlayingContent = null;
    target.mVideoView = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mUpButton = null;
    target.mDownButton = null;
    target.mChangeButton = null;
    target.mPrice = null;
    target.mBalance = null;
    target.mToCharge = null;
    target.mLoading = null;
    target.mPlayingMemberIcon = null;
    target.mPlayingMemberNickName = null;
    target.mPlayingLayout = null;
    target.mPlayCounter = null;
    target.mQueueInfo = null;
    target.mMoneyInfoLayout = null;
    target.mMemberCount = null;
    target.mMember1 = null;
    target.mMember2 = null;
    target.mMember3 = null;
  }
}
