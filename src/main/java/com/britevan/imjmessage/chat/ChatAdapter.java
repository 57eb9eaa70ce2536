/*
 * Renders a chat history in a RecyclerView, choosing one row layout per message from the integer
 * messageType in the message JSON and from whether the local user sent it. Messages are kept
 * oldest-first in one list. setData, prependMessages and appendMessage keep that order and adjust
 * the scroll position, while the update methods change a message or its stored extra info and then
 * rebind every row. Each row holder extends BaseViewHolder, whose bind fills the shared timestamp,
 * avatar, sender and send-state views and wires their clicks. Subclasses parse messageContent into
 * a bean for their own views and override onItemClick. User actions go either to an ARouter path
 * or to the ChatMsgClickListener set by the host screen.
 */
package com.britevan.imjmessage.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.britevan.commonview.helper.UserTagHelper;
import com.britevan.commonview.view.EmojiUtils;
import com.britevan.imjmessage.R;
import com.britevan.imjmessage.bean.MsgCallVideoBean;
import com.britevan.imjmessage.bean.MsgCallVoiceBean;
import com.britevan.imjmessage.bean.MsgExtraInfoBean;
import com.britevan.imjmessage.bean.MsgGiftBean;
import com.britevan.imjmessage.bean.MsgGroupBean;
import com.britevan.imjmessage.bean.MsgGroupJoinBean;
import com.britevan.imjmessage.bean.MsgImageBean;
import com.britevan.imjmessage.bean.MsgOpenRedEnvelopeBean;
import com.britevan.imjmessage.bean.MsgReceiveRedEnvelopeBean;
import com.britevan.imjmessage.bean.MsgSeekBean;
import com.britevan.imjmessage.bean.MsgShopOrderBean;
import com.britevan.imjmessage.bean.MsgTextBean;
import com.britevan.imjmessage.bean.MsgVoiceBean;
import com.britevan.imjmessage.chat2.ChatMessageManager;
import com.britevan.util.glide.ImageLoader;
import com.britevan.util.utils.ClickUtils;
import com.britevan.util.utils.ConfigUtils;
import com.britevan.util.utils.DateUtils;
import com.britevan.util.utils.DensityUtils;
import com.britevan.util.utils.MoneyFormat;
import com.britevan.util.view.LinkMovementHelper;
import com.britevan.util.view.MySpannableTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wengying666.imsocket.model.ImMessage;
import base.net.http.client.UserSession;
import app.base.core.config.CurrencyConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view type returned by getItemViewType needs a matching case in onCreateViewHolder, because
 * that switch is the only place a holder is built for a type. Holders reach the adapter's fields
 * (messages, translations, clickListener, context) directly as inner classes, so changes to those
 * fields show up on the next bind.
 */
public class ChatAdapter extends RecyclerView.Adapter {

    /**
     * Used by holders for string resources, toasts and the user-tag helper; it is the context
     * passed to the constructor, not the parent view's context used for inflation.
     */
    private Context context;
    /**
     * Ordered oldest first, so list index equals adapter position and the newest message is at
     * size() - 1; every mutating method keeps this order.
     */
    private List<ImMessage> messages;
    /**
     * Translated text keyed by msgCId, filled by putTranslation and read by TextViewHolder and by
     * the long-click check that decides whether translation is still offered.
     */
    private Map<Long, String> translations;
    /**
     * Set in onAttachedToRecyclerView; appendMessage scrolls through it, so messages should only
     * be appended after the adapter is attached.
     */
    private RecyclerView recyclerView;
    /**
     * Cast from the attached RecyclerView; scrollToBottom checks it for null, but appendMessage
     * and prependMessages use it without a check.
     */
    private LinearLayoutManager layoutManager;
    private ChatMsgClickListener clickListener;
    /**
     * When true, name rows are hidden and an avatar tap opens the home-page route for every sender
     * instead of calling onAvatarClick.
     */
    private boolean hideSenderInfo;//隐藏发送消息人的信息

    public ChatAdapter(Context context, boolean hideSenderInfo) {
        // Starts with empty containers, so getItemCount is 0 and getFirstMessageId returns 0 until
        // data arrives.
        this.context = context;
        messages = new ArrayList<>();
        translations = new HashMap<>();
        this.hideSenderInfo = hideSenderInfo;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Received and sent variants of one content type get adjacent ids, with the received one
     * lower: a text message (type 8) maps to 15 when received and 16 when sent by the local user.
     * Types with no direction (gift, 7, group event, open red envelope, group join) get a single
     * id.
     */
    @Override
    public int getItemViewType(int position) {
        ImMessage message = messages.get(position);
        // fastjson's getIntValue yields 0 when the key is absent, so a message with no messageType
        // takes the image branch here.
        switch (message.jsonMsg.getIntValue("messageType")) {
            case -1:
                //未知类型
                return -1;
            case 0:
                //图片信息
                if (message.sendFromMy) {
                    return 2;
                }
                return 1;
            case 1:
                //礼物
                return 3;
            case 2:
                //语音
                if (message.sendFromMy) {
                    return 6;
                }
                return 5;
            case 4:
                //语音聊天
                if (message.sendFromMy) {
                    return 8;
                }
                return 7;
            case 5:
                //视频聊天
                if (message.sendFromMy) {
                    return 10;
                }
                return 9;
            case 7:
                return 13;
            case 8:
                //文字
                if (message.sendFromMy) {
                    return 16;
                }
                return 15;
            case 9:
                //群聊相关事件
                return 17;
            case 10:
                //商城订单信息
                if (message.sendFromMy) {
                    return 20;
                }
                return 19;
            // Types 1101, 1102 and 1201 use the same messageType key as the small codes above;
            // they are matched only by these literal values.
            case 1101: //接收红包
                if (message.sendFromMy) {
                    return 12;
                }
                return 11;
            case 1102: //打开红包
                return 23;
            case 1201: //入群欢迎
                return 21;
        }
        // Any code not listed, for example 3 or 6, falls through to -1 and is drawn with the
        // unknown-message layout.
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The cast means the RecyclerView must use a LinearLayoutManager (or a subclass), or
        // attaching throws ClassCastException.
        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * Left empty on purpose: RecyclerView binds through the payload overload below, and that
     * overload does all the binding without calling this one.
     */
    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position, @NonNull List payloads) {
        // Only the first payload is passed on. A full bind gets null, which makes every holder
        // redraw all its views; a non-null payload skips most of that work.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        // All holders created in onCreateViewHolder extend BaseViewHolder, which makes this cast
        // valid for every view type produced above.
        BaseViewHolder holder = (BaseViewHolder) baseHolder;
        holder.bind(messages.get(position), position, payload);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case pairs a view type from getItemViewType with its holder class and layout;
        // received types use the "_left" layouts and sent types the "_right" ones.
        switch (viewType) {
            case -1:
                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself.
                return new UnknownViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_unknown, parent, false));
            case 1:
                return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_img_left, parent, false));
            case 2:
                return new ImageRightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_img_right, parent, false));
            case 3:
                return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_gift, parent, false));
            case 5:
                return new VoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_voice_left, parent, false));
            case 6:
                return new VoiceRightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_voice_right, parent, false));
            case 7:
                return new CallVoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_call_voice_left, parent, false));
            case 8:
                return new CallVoiceRightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_call_voice_right, parent, false));
            case 9:
                return new CallVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_call_video_left, parent, false));
            case 10:
                return new CallVideoRightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_call_video_right, parent, false));
            case 11:
                return new RedEnvelopeLeftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_red_envelope_left, parent, false));
            case 12:
                return new RedEnvelopeRightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive_red_envelope_right, parent, false));
            case 13:
                return new SeekViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_seek, parent, false));
            case 15:
                return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_text_left, parent, false));
            case 16:
                return new TextRightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_text_right, parent, false));
            case 17:
                return new GroupEventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_group_event, parent, false));
            case 19:
                return new ShopOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_shop_order_left, parent, false));
            case 20:
                return new ShopOrderRightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_shop_order_right, parent, false));
            case 21:
                return new GroupJoinViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_group_join, parent, false));
            case 23:
                return new OpenRedEnvelopeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_open_red_envelope, parent, false));
        }
        return null;
    }

    /**
     * Expects the caller's list newest-first and reverses it in place, so the caller's own list is
     * left reversed. For example, [m3, m2, m1] is stored as [m1, m2, m3]. A null or empty argument
     * simply clears the chat.
     */
    public void setData(List<ImMessage> msgList) {
        messages.clear();
        if (msgList != null && msgList.size() > 0) {
            Collections.reverse(msgList);
            messages.addAll(msgList);
        }
        // The full refresh happens before the scroll so that the layout manager knows the new item
        // count when scrollToBottom picks the last position.
        notifyDataSetChanged();
        scrollToBottom();
    }

    public void setOnChatMsgClickListener(ChatMsgClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 接收消息
     */
    public int appendMessage(ImMessage msg) {
        // Returns the index of the appended message, which is the old size, or -1 when msg is
        // null; the index can be passed to other position-based calls.
        if (messages != null && msg != null) {
            int count = messages.size();
            // Appending at the end keeps the oldest-first order, since an incoming message is the
            // newest one.
            messages.add(msg);
            notifyItemInserted(count);
            // Read after notifyItemInserted, but the layout has not yet been redone, so this
            // position still describes what was on screen before the insert.
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // Smooth scrolls unless the last visible position is the previous last index
            // (count - 1); in that case it jumps straight to the new item.
            if (lastVisiblePosition != count - 1) {
                recyclerView.smoothScrollToPosition(count);
            } else {
                recyclerView.scrollToPosition(count);
            }
            return count;
        }
        return -1;
    }

    /**
     * 获取第一条消息的id
     */
    public long getFirstMessageId() {
        // Index 0 holds the oldest loaded message, so this returns the msgCId of the oldest
        // message, or 0 when nothing is loaded.
        if (messages != null && messages.size() > 0) {
            return messages.get(0).msgCId;
        }
        return 0;
    }

    /**
     * 滑动到底部
     */
    public void scrollToBottom() {
        // Does nothing before attach (layoutManager null) or with an empty list.
        if (messages.size() > 0 && layoutManager != null) {
            // The offset is the negative of 20 dp converted to pixels, so the last row's start
            // edge is requested 20 dp above the list's start edge.
            layoutManager.scrollToPositionWithOffset(messages.size() - 1, -DensityUtils.dpToPx(20));
        }
    }

    /**
     * 添加历史消息
     */
    public void prependMessages(List<ImMessage> msgList) {
        // The batch arrives newest-first like setData's input. It is reversed in place and
        // inserted at index 0, ahead of everything already shown.
        if (messages != null && msgList != null && msgList.size() > 0) {
            Collections.reverse(msgList);
            messages.addAll(0, msgList);
            notifyDataSetChanged();
            // Moves the previously first message to the top of the viewport, so the user's reading
            // position stays put. With 20 older messages prepended, the former item 0 is now at
            // index 20 and is scrolled to offset 0.
            layoutManager.scrollToPositionWithOffset(msgList.size(), 0);
        }
    }

    /**
     * Removes only the first message whose msgCId matches, then refreshes the whole list.
     */
    public void removeMessage(long msgId) {
        for (ImMessage msg : messages) {
            if (msg.msgCId == msgId) {
                // Removing inside a for-each loop is only acceptable because the loop breaks right
                // away; continuing to iterate after the list changes would throw
                // ConcurrentModificationException.
                messages.remove(msg);
                break;
            }
        }
        // The refresh runs even when no message matched, which rebinds every visible row.
        notifyDataSetChanged();
    }

    /**
     * @param status 1: 等待审核 2: 审核失败
     */
    public void updateVoiceStatus(long msgId, int status, String msg) {
        // Only the first message with this msgCId is updated, and the loop stops after it.
        for (ImMessage message : messages) {
            if (message.msgCId != msgId) continue;
            // The status and review text are kept in the extra-info record managed by
            // ChatMessageManager, not in the message itself. saveExtraInfo persists the record,
            // and VoiceRightViewHolder reads getVoiceSendStatus and getVoiceExamineMsg from it on
            // the next bind.
            MsgExtraInfoBean extraInfoBean = ChatMessageManager.getInstance().getExtraInfo(message);
            extraInfoBean.setVoiceSendStatus(status);
            extraInfoBean.setVoiceExamineMsg(msg);
            ChatMessageManager.getInstance().saveExtraInfo(message.msgCId, message, extraInfoBean);
            // A full refresh with no payload, so the status icon is recomputed in
            // VoiceRightViewHolder.bind.
            notifyDataSetChanged();
            break;
        }
    }

    /**
     * A second translation for the same msgId replaces the first. Once an entry exists, the
     * long-click handler stops offering translation for that message.
     */
    public void putTranslation(long msgId, String translation) {
        if (translations != null) {
            translations.put(msgId, translation);
            // Rebinds every row; TextViewHolder shows the translation under the text whenever the
            // map has the message's msgCId.
            notifyDataSetChanged();
        }
    }

    /**
     * The new status is checked in BaseViewHolder.bind, where 4, 404, 405 and 701 show the
     * send-failure icon on the sender's own rows.
     */
    public void updateSendStatus(long msgId, int status) {
        for (ImMessage message : messages) {
            if (message.msgCId == msgId) {
                message.sendStatus = status;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Host callbacks for actions the adapter does not handle itself; every call site checks
     * clickListener for null first, so leaving it unset simply ignores those actions.
     */
    public interface ChatMsgClickListener {

        /**
         * needTranslate and needCopy can only be true for type 8 (text) messages; for any other
         * type both are false.
         */
        void onMessageLongClick(ImMessage msg, boolean needTranslate, boolean needCopy);

        void onUserNameClick(String username);

        /**
         * path is the voice bean's record URL and animIv is the row's voice icon, so the host can
         * animate the row that is playing.
         */
        void onVoiceClick(String path, ImageView animIv);

        /**
         * list holds the picture URLs of every image message in the chat, oldest first, and index
         * is the position of the tapped image in that list.
         */
        void onImagePreview(List<String> list, int index);

        void onAvatarClick(ImMessage msg);

        /**
         * Called from the received and sent red-envelope rows before their clicked flag is saved.
         */
        void onRedEnvelopeClick(ImMessage msg);

    }

    /**
     * Holds the views shared by every row layout. findViewById returns null for ids a layout
     * lacks, so each shared view is checked for null before use and a layout may leave any of them
     * out.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        RoundedImageView avatarIv;
        View userNameLayout;
        TextView userNameTv;
        LinearLayout sexLayout;
        ImageView wealthGradeIv;
        ImageView nobleGradeIv;

        View sendFailIcon;
        View loadingIcon;

        RelativeLayout contentLayout;

        /**
         * Replaced on every bind. Listeners read BaseViewHolder.this.message at click time, so a
         * recycled holder acts on the message it currently shows rather than the one bound when
         * the listener was created.
         */
        ImMessage message;

        BaseViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.time);
            avatarIv = itemView.findViewById(R.id.avatarIv);
            userNameLayout = itemView.findViewById(R.id.layoutUserName);
            userNameTv = itemView.findViewById(R.id.tvUserName);
            sexLayout = itemView.findViewById(R.id.layoutSex);
            wealthGradeIv = itemView.findViewById(R.id.ivWealthGradeImg);
            nobleGradeIv = itemView.findViewById(R.id.ivNobleGrade);
            sendFailIcon = itemView.findViewById(R.id.icon_fail);
            loadingIcon = itemView.findViewById(R.id.loading);

            contentLayout = itemView.findViewById(R.id.layoutChatMsgContent);
        }

        /**
         * The shared views are only reset on a full bind (payload null). A payload bind just
         * updates the message field here and leaves the rest to subclasses.
         */
        void bind(ImMessage message, int position, Object payload) {
            this.message = message;
            if (payload == null && timeTv != null) {
                // The first row always shows its timestamp, because there is no earlier message to
                // compare with.
                if (position == 0) {
                    if (timeTv.getVisibility() != View.VISIBLE) {
                        timeTv.setVisibility(View.VISIBLE);
                    }
                    timeTv.setText(DateUtils.formatChatTime(new DateUtils(message.createTime)));
                } else {
                    // Compares the day of this message with the day of the one above it. For
                    // example, two messages sent on the same day show the time only above the
                    // first of them, and the first message of a new day shows it again.
                    if (DateUtils.isSameDay(new DateUtils(message.createTime).getDay(), new DateUtils(messages.get(position - 1).createTime).getDay())) {
                        // Visibility is only changed when it differs from the current value, which
                        // avoids needless layout requests on rebinding.
                        if (timeTv.getVisibility() == View.VISIBLE) {
                            timeTv.setVisibility(View.GONE);
                        }
                    } else {
                        if (timeTv.getVisibility() != View.VISIBLE) {
                            timeTv.setVisibility(View.VISIBLE);
                        }
                        timeTv.setText(DateUtils.formatChatTime(new DateUtils(message.createTime)));
                    }
                }
            }
            if (payload == null && avatarIv != null) {
                // Sender details come from the sender_UGID_extraInfo JSON on the message; with no
                // extra info, or with an empty avatar URL, the launcher icon is drawn instead.
                JSONObject extraInfo = this.message.sender_UGID_extraInfo;
                if (extraInfo != null) {
                    String avatar = extraInfo.getString("avatar");
                    if (!TextUtils.isEmpty(avatar)) {
                        // The launcher icon is passed as both placeholder and error image, so a
                        // failed load still leaves a picture in place.
                        ImageLoader.load(avatar, avatarIv, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                    } else {
                        ImageLoader.loadResource(R.mipmap.ic_launcher, avatarIv);
                    }
                } else {
                    ImageLoader.loadResource(R.mipmap.ic_launcher, avatarIv);
                }

                avatarIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick filters rapid repeat taps so a double tap does not navigate
                        // twice.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // The local user's own avatar, and every avatar when sender info is
                        // hidden, opens the home-page route with the sender id as anchor_id; other
                        // senders are handed to the host via onAvatarClick.
                        if (hideSenderInfo || BaseViewHolder.this.message.senderId == UserSession.getUserId()) {
                            ARouter.getInstance()
                                    .build("/KlcHomePage/HomePageActivity")
                                    .withLong("anchor_id", BaseViewHolder.this.message.senderId)
                                    .navigation();
                        } else {
                            if (clickListener != null) {
                                clickListener.onAvatarClick(BaseViewHolder.this.message);
                            }
                        }
                    }
                });
            }
            if (payload == null && userNameLayout != null) {
                // With hideSenderInfo the name row is hidden even if the sender's info is present.
                if (hideSenderInfo) {
                    userNameLayout.setVisibility(View.GONE);
                } else {
                    if (message.sender_UGID_extraInfo != null) {
                        userNameLayout.setVisibility(View.VISIBLE);
                        if (userNameTv != null) {
                            userNameTv.setText(message.sender_UGID_extraInfo.getString("name"));
                        }
                        if (sexLayout != null) {
                            // Sex and age come from the sender JSON; getIntValue turns missing
                            // fields into 0 before they reach the tag helper.
                            UserTagHelper.getInstance().showUserTags(context, sexLayout,
                                    message.sender_UGID_extraInfo.getIntValue("sex"),
                                    message.sender_UGID_extraInfo.getIntValue("age"));
                        }
                        if (wealthGradeIv != null) {
                            // The wealth badge is hidden when no image URL is given, so a recycled
                            // row does not keep an earlier sender's badge.
                            if (!TextUtils.isEmpty(message.sender_UGID_extraInfo.getString("wealthGradeImg"))) {
                                wealthGradeIv.setVisibility(View.VISIBLE);
                                ImageLoader.load(message.sender_UGID_extraInfo.getString("wealthGradeImg"), wealthGradeIv);
                            } else {
                                wealthGradeIv.setVisibility(View.GONE);
                            }
                        }
                        if (nobleGradeIv != null) {
                            if (!TextUtils.isEmpty(message.sender_UGID_extraInfo.getString("nobleGradeImg"))) {
                                ImageLoader.load(message.sender_UGID_extraInfo.getString("nobleGradeImg"), nobleGradeIv);
                            } else {
                                // The noble badge keeps its visibility but loses its image when no
                                // URL is given; resource id 0 clears the drawable.
                                nobleGradeIv.setImageResource(0);
                            }
                        }
                    } else {
                        userNameLayout.setVisibility(View.GONE);
                    }
                }
            }

            // The send state only applies to the local user's own messages, and only on layouts
            // that have both the failure and the loading icon.
            if (payload == null && this.message.sendFromMy && sendFailIcon != null && loadingIcon != null) {
                // These four status values mark a failed send. Any other value hides the icon with
                // INVISIBLE, which keeps its space so the bubble does not shift.
                if (this.message.sendStatus == 4 ||
                        this.message.sendStatus == 404 ||
                        this.message.sendStatus == 405 ||
                        this.message.sendStatus == 701) {
                    sendFailIcon.setVisibility(View.VISIBLE);
                } else {
                    sendFailIcon.setVisibility(View.INVISIBLE);
                }
                // Tapping the failure icon removes the message from the list and asks
                // ChatMessageManager to send it again; the new copy is expected to come back
                // through appendMessage or setData.
                sendFailIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // position is the one captured when this row was bound, not a fresh
                        // adapter position.
                        ImMessage msg = messages.get(position);
                        messages.remove(position);
                        notifyDataSetChanged();
                        ChatMessageManager.getInstance().resendMessage(msg);
                    }
                });
            }
            if (payload == null && contentLayout != null) {
                // The long-press handler reads the message type at press time, so it works for
                // whatever message the holder currently shows.
                contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int type = BaseViewHolder.this.message.jsonMsg.getIntValue("messageType");
                        boolean needTranslate = false;
                        boolean needCopy = false;
                        if (type == 8) {
                            // Translation is offered only when the containTranslationFunction
                            // config integer is 1 and no translation is stored for this msgCId
                            // yet; copying is offered for every text message.
                            needTranslate = ConfigUtils.getInt(R.integer.containTranslationFunction) == 1
                                    && !translations.containsKey(BaseViewHolder.this.message.msgCId);
                            needCopy = true;
                        }
                        if (clickListener != null) {
                            clickListener.onMessageLongClick(BaseViewHolder.this.message, needTranslate, needCopy);
                        }
                        // Returning false leaves the long press unconsumed, so Android's normal
                        // long-press handling of the view still runs after the host callback.
                        return false;
                    }
                });
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Routes plain taps to onItemClick, which subclasses override for their
                        // own action.
                        onItemClick();
                    }
                });
            }
        }

        /**
         * Default tap action is nothing; image, voice, shop order, red envelope and seek rows
         * override it.
         */
        void onItemClick() {

        }
    }

    /**
     * 文本
     */
    class TextViewHolder extends BaseViewHolder {

        /**
         * Shows the message text after EmojiUtils.replaceEmoji has processed it.
         */
        TextView contentTv;
        /**
         * Shown only when a translation for this msgCId is stored in the adapter's map.
         */
        TextView translateTv;
        /**
         * Visible only when the text bean reports isTop().
         */
        ImageView topIcon;

        TextViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.contentTv);
            translateTv = itemView.findViewById(R.id.tvTranslate);
            topIcon = itemView.findViewById(R.id.ivMsgTop);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                // The text payload is a JSON string nested inside jsonMsg, so it is parsed a
                // second time into MsgTextBean.
                MsgTextBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgTextBean.class);
                contentTv.setText(EmojiUtils.replaceEmoji(bean.getTxt()));

                if (bean.isTop()) {
                    topIcon.setVisibility(View.VISIBLE);
                } else {
                    topIcon.setVisibility(View.GONE);
                }
                // Toggled on every full bind, so a recycled row never keeps another message's
                // translation.
                if (translations.containsKey(this.message.msgCId)) {
                    translateTv.setVisibility(View.VISIBLE);
                    translateTv.setText(translations.get(this.message.msgCId));
                } else {
                    translateTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same binding as TextViewHolder; only the inflated layout differs.
     */
    class TextRightViewHolder extends TextViewHolder {
        TextRightViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
        }
    }

    /**
     * 图片
     */
    class ImageViewHolder extends BaseViewHolder {

        /**
         * Shows the picture whose URL is taken from MsgImageBean.getPicUrlStr.
         */
        ImageView imageIv;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.imageIv);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                MsgImageBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgImageBean.class);
                // Loads only the URL. The image view's size comes from its layout, not from the
                // bean.
                ImageLoader.load(bean.getPicUrlStr(), imageIv);
            }
        }

        /**
         * Builds a gallery of every image message in the chat so the preview can page across all
         * of them and open on the tapped one.
         */
        @Override
        void onItemClick() {
            super.onItemClick();
            List<String> imageList = new ArrayList<>();
            int pos = 0;
            final int total = messages.size();
            // Scans the whole message list in display order and skips everything whose messageType
            // is not 0.
            for (int i = 0; i < total; i++) {
                ImMessage msg = messages.get(i);
                if (msg.jsonMsg.getIntValue("messageType") != 0) continue;
                imageList.add(JSON.parseObject(msg.jsonMsg.getString("messageContent"), MsgImageBean.class).getPicUrlStr());
                // Records this message's index in the gallery list. For example, with [text, image
                // A, text, image B] and B tapped, the list is [A, B] and pos is 1. If no msgCId
                // matches, pos stays 0.
                if (msg.msgCId == this.message.msgCId) {
                    pos = imageList.size() - 1;
                }
            }
            if (clickListener != null) {
                clickListener.onImagePreview(imageList, pos);
            }
        }
    }

    /**
     * Same binding and tap behaviour as ImageViewHolder; only the right-side layout differs.
     */
    class ImageRightViewHolder extends ImageViewHolder {
        public ImageRightViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
        }
    }

    /**
     * 未知类型消息
     */
    class UnknownViewHolder extends BaseViewHolder {
        /**
         * Draws only the shared views from BaseViewHolder; nothing in the message content is
         * parsed.
         */
        public UnknownViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
        }
    }

    /**
     * 语音
     */
    class VoiceViewHolder extends BaseViewHolder {

        /**
         * Shows the clip length followed by the `` mark, or is made INVISIBLE when there is no
         * usable length.
         */
        TextView durationTv;
        /**
         * Passed to onVoiceClick so the host can animate this row while the clip plays.
         */
        ImageView voiceIv;
        /**
         * Marks a received clip that has not been played yet; it disappears once the extra-info
         * clicked flag is set.
         */
        View redPointView;


        public VoiceViewHolder(View itemView) {
            super(itemView);
            durationTv = itemView.findViewById(R.id.durationTv);
            voiceIv = itemView.findViewById(R.id.ivVoice);
            redPointView = itemView.findViewById(R.id.redPoint);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                MsgVoiceBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgVoiceBean.class);
                String duration = bean.getTime();
                // Values above 1000 are treated as milliseconds and shown as whole seconds, for
                // example "3500" becomes "3". Values up to and including 1000, and values that are
                // not whole numbers, are shown unchanged.
                try {
                    if (Integer.parseInt(duration) > 1000) {
                        duration = String.valueOf(Integer.parseInt(duration) / 1000);
                    }
                } catch (NumberFormatException e) {
                    // empty, missing or not an integer: left to the check below
                }
                // An empty length or "0" hides the label, for example a bean time of "0" or one
                // that was absent.
                if (!TextUtils.isEmpty(duration) && !duration.equals("0")) {
                    durationTv.setVisibility(View.VISIBLE);
                    durationTv.setText(duration + "``");
                } else {
                    durationTv.setVisibility(View.INVISIBLE);
                }
            }

            // Unlike the content, the unplayed marker is refreshed on payload binds too, so a
            // partial update can clear it.
            if (redPointView != null) {
                MsgExtraInfoBean extraInfoBean = ChatMessageManager.getInstance().getExtraInfo(this.message);
                if (extraInfoBean.isClicked()) {
                    redPointView.setVisibility(View.INVISIBLE);
                } else {
                    redPointView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Plays the clip through the host first, then marks it played the first time only.
         */
        @Override
        void onItemClick() {
            super.onItemClick();
            MsgVoiceBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgVoiceBean.class);
            if (clickListener != null) {
                clickListener.onVoiceClick(bean.getRecordUrl(), voiceIv);
            }
            MsgExtraInfoBean extraInfoBean = ChatMessageManager.getInstance().getExtraInfo(this.message);
            if (!extraInfoBean.isClicked()) {
                extraInfoBean.setClicked(true);
                // The clicked flag is persisted through ChatMessageManager and the full refresh
                // rebinds the row, which hides the red point.
                ChatMessageManager.getInstance().saveExtraInfo(message.msgCId, message, extraInfoBean);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The sent-voice row adds a review status icon on top of the shared voice binding.
     */
    class VoiceRightViewHolder extends VoiceViewHolder {

        /**
         * Shows a waiting or failed icon depending on the voice send status stored by
         * updateVoiceStatus.
         */
        ImageView voiceStatusIv;

        public VoiceRightViewHolder(View itemView) {
            super(itemView);
            voiceStatusIv = itemView.findViewById(R.id.ivVoiceStatus);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                // The listener is attached on full binds; it reads the extra info at tap time, so
                // it shows the latest stored review text.
                voiceStatusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        MsgExtraInfoBean extraInfoBean = ChatMessageManager.getInstance().getExtraInfo(VoiceRightViewHolder.this.message);
                        if (extraInfoBean != null) {
                            // Tapping the status icon shows the stored review message text.
                            Toast.makeText(context, extraInfoBean.getVoiceExamineMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // Runs on every bind, payload or not, so a status change saved through
            // updateVoiceStatus is picked up on the next refresh.
            MsgExtraInfoBean extraInfoBean = ChatMessageManager.getInstance().getExtraInfo(this.message);
            if (extraInfoBean != null) {
                // Status 1 and 2 each show their own icon; any other stored value hides the icon
                // with INVISIBLE so the bubble keeps its width.
                if (extraInfoBean.getVoiceSendStatus() == 1) {
                    //等待审核
                    voiceStatusIv.setVisibility(View.VISIBLE);
                    voiceStatusIv.setImageResource(R.mipmap.icon_chat_voice_wait);
                } else if (extraInfoBean.getVoiceSendStatus() == 2) {
                    //审核失败
                    voiceStatusIv.setVisibility(View.VISIBLE);
                    voiceStatusIv.setImageResource(R.mipmap.icon_chat_voice_fail);
                } else {
                    voiceStatusIv.setVisibility(View.INVISIBLE);
                }
            } else {
                voiceStatusIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 礼物
     */
    class GiftViewHolder extends BaseViewHolder {

        /**
         * Shows the giver's picture from getOwnIcon.
         */
        RoundedImageView fromAvatar;
        /**
         * Only shown when the gift is not a single gift, and then loaded from getOtherIcon.
         */
        RoundedImageView toAvatar;
        ImageView giftIcon;
        TextView typeTv;
        TextView countTv;

        public GiftViewHolder(View itemView) {
            super(itemView);
            fromAvatar = itemView.findViewById(R.id.fromIv);
            toAvatar = itemView.findViewById(R.id.toIv);
            giftIcon = itemView.findViewById(R.id.giftIv);
            typeTv = itemView.findViewById(R.id.typeTv);
            countTv = itemView.findViewById(R.id.countTv);
        }

        @Override
        void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                // Gift rows use one layout for both directions; the wording is chosen from
                // isSingle and sendFromMy instead.
                MsgGiftBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgGiftBean.class);
                ImageLoader.load(bean.getOwnIcon(), fromAvatar);
                ImageLoader.load(bean.getGiftIcon(), giftIcon);
                // For a single gift the recipient avatar is hidden and the text depends on
                // direction: the "send ta" string when the local user sent it, otherwise the "send
                // you" string. A non-single gift shows both avatars and always uses the "send ta"
                // string.
                if (bean.isSingle()) {
                    toAvatar.setVisibility(View.GONE);
                    if (this.message.sendFromMy) {
                        typeTv.setText(context.getResources().getString(R.string.message_gift_send_ta));
                    } else {
                        typeTv.setText(context.getResources().getString(R.string.message_gift_send_you));
                    }
                } else {
                    toAvatar.setVisibility(View.VISIBLE);
                    ImageLoader.load(bean.getOtherIcon(), toAvatar);
                    typeTv.setText(context.getResources().getString(R.string.message_gift_send_ta));
                }
                // Shown as "x" plus the count, for example "x3".
                countTv.setText("x" + bean.getGiftCount());
            }
        }
    }

    /**
     * 视频通话
     */
    class CallVideoViewHolder extends BaseViewHolder {

        /**
         * Shows the call outcome, with the call icon drawn to the left of the text.
         */
        TextView contentTv;

        CallVideoViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.contentTv);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                // Video call rows read the status and time from MsgCallVideoBean in
                // messageContent.
                MsgCallVideoBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgCallVideoBean.class);
                // The left drawable is set on every full bind; the other three sides are 0,
                // meaning no drawable.
                contentTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shipin_black, 0, 0, 0);
                // Status 0 shows the call-time label followed by the bean's time; 1 uses the same
                // cancel text in both directions; 2 and 3 use direction-specific strings; any
                // other value shows the unknown text.
                if (this.message.sendFromMy) {
                    switch (bean.getStatus()) {
                        case 0:
                            contentTv.setText(context.getResources().getString(R.string.message_call_time) + bean.getTime());
                            break;
                        case 1:
                            contentTv.setText(context.getResources().getString(R.string.message_call_cancel));
                            break;
                        case 2:
                            contentTv.setText(context.getResources().getString(R.string.message_call_hang_up_other));
                            break;
                        case 3:
                            contentTv.setText(context.getResources().getString(R.string.message_call_no_answer));
                            break;
                        default:
                            contentTv.setText(context.getResources().getString(R.string.message_call_unknown));
                            break;
                    }
                } else {
                    // Only cases 2 and 3 differ from the sent branch: hang_up_you instead of
                    // hang_up_other, and not_answer instead of no_answer.
                    switch (bean.getStatus()) {
                        case 0:
                            contentTv.setText(context.getResources().getString(R.string.message_call_time) + bean.getTime());
                            break;
                        case 1:
                            contentTv.setText(context.getResources().getString(R.string.message_call_cancel));
                            break;
                        case 2:
                            contentTv.setText(context.getResources().getString(R.string.message_call_hang_up_you));
                            break;
                        case 3:
                            contentTv.setText(context.getResources().getString(R.string.message_call_not_answer));
                            break;
                        default:
                            contentTv.setText(context.getResources().getString(R.string.message_call_unknown));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Inherits all binding from CallVideoViewHolder; only the right-side layout differs.
     */
    class CallVideoRightViewHolder extends CallVideoViewHolder {

        CallVideoRightViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
        }
    }

    /**
     * 语音通话
     */
    class CallVoiceViewHolder extends BaseViewHolder {

        /**
         * Same role as in the video call row, but with a different left icon.
         */
        TextView contentTv;

        CallVoiceViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.contentTv);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                // Parses MsgCallVoiceBean; the status mapping below repeats the one in
                // CallVideoViewHolder, so a change to one usually belongs in both.
                MsgCallVoiceBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgCallVoiceBean.class);
                contentTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.tonghua_black, 0, 0, 0);
                if (this.message.sendFromMy) {
                    switch (bean.getStatus()) {
                        case 0:
                            contentTv.setText(context.getResources().getString(R.string.message_call_time) + bean.getTime());
                            break;
                        case 1:
                            contentTv.setText(context.getResources().getString(R.string.message_call_cancel));
                            break;
                        case 2:
                            contentTv.setText(context.getResources().getString(R.string.message_call_hang_up_other));
                            break;
                        case 3:
                            contentTv.setText(context.getResources().getString(R.string.message_call_no_answer));
                            break;
                        default:
                            contentTv.setText(context.getResources().getString(R.string.message_call_unknown));
                            break;
                    }
                } else {
                    switch (bean.getStatus()) {
                        case 0:
                            contentTv.setText(context.getResources().getString(R.string.message_call_time) + bean.getTime());
                            break;
                        case 1:
                            contentTv.setText(context.getResources().getString(R.string.message_call_cancel));
                            break;
                        case 2:
                            contentTv.setText(context.getResources().getString(R.string.message_call_hang_up_you));
                            break;
                        case 3:
                            contentTv.setText(context.getResources().getString(R.string.message_call_not_answer));
                            break;
                        default:
                            contentTv.setText(context.getResources().getString(R.string.message_call_unknown));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Inherits all binding from CallVoiceViewHolder; only the right-side layout differs.
     */
    class CallVoiceRightViewHolder extends CallVoiceViewHolder {

        CallVoiceRightViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
        }
    }

    /**
     * 群聊相关事件
     */
    class GroupEventViewHolder extends BaseViewHolder {

        /**
         * Shows the event text from MsgGroupBean as given, with no formatting by the adapter.
         */
        TextView eventTv;

        public GroupEventViewHolder(View itemView) {
            super(itemView);
            eventTv = itemView.findViewById(R.id.eventTv);
        }

        @Override
        void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                MsgGroupBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgGroupBean.class);
                eventTv.setText(bean.getEventText());
            }
        }
    }

    /**
     * 商品订单信息消息展示
     */
    class ShopOrderViewHolder extends BaseViewHolder {

        /**
         * The order row shares one layout across every order status; each status turns on only the
         * views it needs.
         */
        TextView orderTypeTv;
        ImageView productImage;
        TextView productNameTv;
        TextView productNumTv;
        TextView totalAmountTv;

        TextView nameTv;
        TextView phoneTv;
        TextView addressTv;

        TextView refundTypeTv;
        TextView refundAmountTv;
        TextView refundNotesTv;
        TextView refundAmountConfirmTv;

        /**
         * Filled only for status 7, with the refund time in yyyy-MM-dd HH:mm form.
         */
        TextView refundTimeTv;

        TextView reasonTv;

        /**
         * Container for up to three refund evidence images, shown only for status 3 with a
         * non-empty image list.
         */
        LinearLayout refundImagesLayout;
        ImageView refundImage0;
        ImageView refundImage1;
        ImageView refundImage2;

        TextView tipTv;
        /**
         * Shown by most statuses on the received layout; ShopOrderRightViewHolder hides it again
         * for sent messages.
         */
        TextView handleTv;

        public ShopOrderViewHolder(View itemView) {
            super(itemView);
            orderTypeTv = itemView.findViewById(R.id.tvOrderType);
            productImage = itemView.findViewById(R.id.ivProduct);
            productNameTv = itemView.findViewById(R.id.tvProductName);
            productNumTv = itemView.findViewById(R.id.tvProductNum);
            totalAmountTv = itemView.findViewById(R.id.tvTotalAmount);
            nameTv = itemView.findViewById(R.id.tvName);
            phoneTv = itemView.findViewById(R.id.tvPhone);
            addressTv = itemView.findViewById(R.id.tvAddress);
            refundTypeTv = itemView.findViewById(R.id.tvRefundType);
            refundAmountTv = itemView.findViewById(R.id.tvRefundAmount);
            refundNotesTv = itemView.findViewById(R.id.tvRefundNotes);
            refundAmountConfirmTv = itemView.findViewById(R.id.tvRefundAmountConfirm);
            refundTimeTv = itemView.findViewById(R.id.tvRefundTime);
            reasonTv = itemView.findViewById(R.id.tvReason);
            refundImagesLayout = itemView.findViewById(R.id.layoutRefundImages);
            refundImage0 = itemView.findViewById(R.id.ivRefundImage0);
            refundImage1 = itemView.findViewById(R.id.ivRefundImage1);
            refundImage2 = itemView.findViewById(R.id.ivRefundImage2);
            tipTv = itemView.findViewById(R.id.tvTip);
            handleTv = itemView.findViewById(R.id.tvHandle);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                // Every optional view is hidden first because holders are recycled; without this
                // reset, views turned on for an earlier order's status would stay visible.
                totalAmountTv.setVisibility(View.GONE);
                nameTv.setVisibility(View.GONE);
                phoneTv.setVisibility(View.GONE);
                addressTv.setVisibility(View.GONE);
                refundTypeTv.setVisibility(View.GONE);
                refundAmountTv.setVisibility(View.GONE);
                refundNotesTv.setVisibility(View.GONE);
                refundAmountConfirmTv.setVisibility(View.GONE);
                refundTimeTv.setVisibility(View.GONE);
                reasonTv.setVisibility(View.GONE);
                refundImagesLayout.setVisibility(View.GONE);
                tipTv.setVisibility(View.GONE);
                handleTv.setVisibility(View.GONE);

                MsgShopOrderBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgShopOrderBean.class);
                // A null bean, for example from an empty messageContent, leaves only the reset
                // views, with the title, product and count from the previous bind.
                if (bean != null) {
                    // Each status sets the title and product lines, then shows its own set of
                    // extra views; any status outside 1 to 7 falls to the default branch.
                    switch (bean.getOrderStatus()) {
                        case 1: {
                            orderTypeTv.setText(context.getResources().getString(R.string.message_shop_remind));
                            ImageLoader.load(bean.getProductImage(), productImage);
                            productNameTv.setText(bean.getProductName());
                            // The count is wrapped between two string resources, amount_1 before
                            // the number and amount_2 after it.
                            productNumTv.setText(context.getResources().getString(R.string.message_shop_amount_1) + bean.getProductNum() + context.getResources().getString(R.string.message_shop_amount_2));
                            totalAmountTv.setVisibility(View.VISIBLE);
                            totalAmountTv.setText(context.getResources().getString(R.string.message_shop_total_amount) + " \u00a5" + bean.getTotalAmount());
                            nameTv.setVisibility(View.VISIBLE);
                            nameTv.setText(context.getResources().getString(R.string.message_shop_consignee) + "：" + bean.getName());
                            phoneTv.setVisibility(View.VISIBLE);
                            phoneTv.setText(context.getResources().getString(R.string.message_shop_phone) + "：" + bean.getPhoneNum());
                            addressTv.setVisibility(View.VISIBLE);
                            addressTv.setText(context.getResources().getString(R.string.message_shop_address) + "：" + bean.getAddress());
                            handleTv.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 2: {
                            //已发货
                            orderTypeTv.setText(context.getResources().getString(R.string.message_shop_shipped));
                            ImageLoader.load(bean.getProductImage(), productImage);
                            productNameTv.setText(bean.getProductName());
                            productNumTv.setText(context.getResources().getString(R.string.message_shop_amount_1) + bean.getProductNum() + context.getResources().getString(R.string.message_shop_amount_2));
                            totalAmountTv.setVisibility(View.VISIBLE);
                            totalAmountTv.setText(context.getResources().getString(R.string.message_shop_total_amount) + " \u00a5" + bean.getTotalAmount());
                            handleTv.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 3: {
                            //申请售后
                            orderTypeTv.setText(context.getResources().getString(R.string.message_shop_refund_apply));
                            ImageLoader.load(bean.getProductImage(), productImage);
                            productNameTv.setText(bean.getProductName());
                            productNumTv.setText(context.getResources().getString(R.string.message_shop_amount_1) + bean.getProductNum() + context.getResources().getString(R.string.message_shop_amount_2));
                            refundTypeTv.setVisibility(View.VISIBLE);
                            // Refund type 1 selects the refund-only string; any other value
                            // selects the refund-with-goods string.
                            refundTypeTv.setText(context.getResources().getString(R.string.message_shop_refund_type) + "：" + (bean.getRefundType() == 1 ? context.getResources().getString(R.string.message_shop_refund_only) : context.getResources().getString(R.string.message_shop_refund_goods)));
                            refundAmountTv.setVisibility(View.VISIBLE);
                            refundAmountTv.setText(context.getResources().getString(R.string.message_shop_refund_money) + "：\u00a5" + bean.getTotalAmount());
                            refundNotesTv.setVisibility(View.VISIBLE);
                            refundNotesTv.setText(context.getResources().getString(R.string.message_shop_refund_notes) + bean.getRefundNotes());
                            if (!TextUtils.isEmpty(bean.getRefundNotesImages())) {
                                refundImagesLayout.setVisibility(View.VISIBLE);
                                // Image URLs are comma-separated. For example, "u1,u2" shows
                                // refundImage0 and refundImage1 and leaves refundImage2 INVISIBLE;
                                // URLs after the third are not shown.
                                String[] images = bean.getRefundNotesImages().split(",");
                                if (images.length > 0) {
                                    refundImage0.setVisibility(View.VISIBLE);
                                    ImageLoader.load(images[0], refundImage0);
                                } else {
                                    refundImage0.setVisibility(View.INVISIBLE);
                                }
                                if (images.length > 1) {
                                    refundImage1.setVisibility(View.VISIBLE);
                                    ImageLoader.load(images[1], refundImage1);
                                } else {
                                    refundImage1.setVisibility(View.INVISIBLE);
                                }
                                if (images.length > 2) {
                                    refundImage2.setVisibility(View.VISIBLE);
                                    ImageLoader.load(images[2], refundImage2);
                                } else {
                                    refundImage2.setVisibility(View.INVISIBLE);
                                }
                            }
                            tipTv.setVisibility(View.VISIBLE);
                            // The tip is the bean's tips text followed by the waiting-tip
                            // resource.
                            tipTv.setText(bean.getTips() + context.getResources().getString(R.string.message_shop_refund_tip_wait));
                            handleTv.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 4: {
                            //售后被拒绝
                            orderTypeTv.setText(context.getResources().getString(R.string.message_shop_refund_refuse));
                            ImageLoader.load(bean.getProductImage(), productImage);
                            productNameTv.setText(bean.getProductName());
                            productNumTv.setText(context.getResources().getString(R.string.message_shop_amount_1) + bean.getProductNum() + context.getResources().getString(R.string.message_shop_amount_2));
                            refundTypeTv.setVisibility(View.VISIBLE);
                            refundTypeTv.setText(context.getResources().getString(R.string.message_shop_refund_type) + "：" + (bean.getRefundType() == 1 ? context.getResources().getString(R.string.message_shop_refund_only) : context.getResources().getString(R.string.message_shop_refund_goods)));
                            refundAmountTv.setVisibility(View.VISIBLE);
                            refundAmountTv.setText(context.getResources().getString(R.string.message_shop_refund_money) + "：\u00a5" + bean.getTotalAmount());
                            reasonTv.setVisibility(View.VISIBLE);
                            reasonTv.setText(bean.getReason());
                            handleTv.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 5: {
                            //售后申请同意
                            orderTypeTv.setText(context.getResources().getString(R.string.message_shop_refund_agree));
                            ImageLoader.load(bean.getProductImage(), productImage);
                            productNameTv.setText(bean.getProductName());
                            productNumTv.setText(context.getResources().getString(R.string.message_shop_amount_1) + bean.getProductNum() + context.getResources().getString(R.string.message_shop_amount_2));
                            refundTypeTv.setVisibility(View.VISIBLE);
                            refundTypeTv.setText(context.getResources().getString(R.string.message_shop_refund_type) + "：" + (bean.getRefundType() == 1 ? context.getResources().getString(R.string.message_shop_refund_only) : context.getResources().getString(R.string.message_shop_refund_goods)));
                            refundAmountTv.setVisibility(View.VISIBLE);
                            refundAmountTv.setText(context.getResources().getString(R.string.message_shop_refund_money) + "：\u00a5" + bean.getTotalAmount());
                            // With refund type 1 only the tip is shown; any other type shows a
                            // different tip and also the handle button.
                            if (bean.getRefundType() == 1) {
                                tipTv.setVisibility(View.VISIBLE);
                                tipTv.setText(context.getResources().getString(R.string.message_shop_deliver_tip_1) + bean.getTips() + context.getResources().getString(R.string.message_shop_deliver_tip_2));
                            } else {
                                tipTv.setVisibility(View.VISIBLE);
                                tipTv.setText(context.getResources().getString(R.string.message_shop_deliver_tip_3) + bean.getTips() + context.getResources().getString(R.string.message_shop_deliver_tip_4));
                                handleTv.setVisibility(View.VISIBLE);
                            }
                            break;
                        }

                        case 6: {
                            //待收货
                            orderTypeTv.setText(context.getResources().getString(R.string.message_shop_receiving_goods));
                            ImageLoader.load(bean.getProductImage(), productImage);
                            productNameTv.setText(bean.getProductName());
                            productNumTv.setText(context.getResources().getString(R.string.message_shop_amount_1) + bean.getProductNum() + context.getResources().getString(R.string.message_shop_amount_2));
                            refundTypeTv.setVisibility(View.VISIBLE);
                            // Status 6 always shows the refund-with-goods string, whatever the
                            // bean's refund type.
                            refundTypeTv.setText(context.getResources().getString(R.string.message_shop_refund_type) + "：" + context.getResources().getString(R.string.message_shop_refund_goods));
                            refundAmountTv.setVisibility(View.VISIBLE);
                            refundAmountTv.setText(context.getResources().getString(R.string.message_shop_refund_money) + "：\u00a5" + bean.getTotalAmount());
                            refundNotesTv.setVisibility(View.VISIBLE);
                            refundNotesTv.setText(context.getResources().getString(R.string.message_shop_refund_notes) + bean.getRefundNotes());
                            tipTv.setVisibility(View.VISIBLE);
                            tipTv.setText(context.getResources().getString(R.string.message_shop_receiving_tip_1) + "，" + bean.getTips() + context.getResources().getString(R.string.message_shop_receiving_tip_2));
                            handleTv.setVisibility(View.VISIBLE);
                            break;
                        }

                        case 7: {
                            //售后申请成功
                            orderTypeTv.setText(context.getResources().getString(R.string.message_shop_arrival_title));
                            ImageLoader.load(bean.getProductImage(), productImage);
                            productNameTv.setText(bean.getProductName());
                            productNumTv.setText(context.getResources().getString(R.string.message_shop_amount_1) + bean.getProductNum() + context.getResources().getString(R.string.message_shop_amount_2));
                            refundTypeTv.setVisibility(View.VISIBLE);
                            refundTypeTv.setText(context.getResources().getString(R.string.message_shop_refund_type) + "：" + (bean.getRefundType() == 1 ? context.getResources().getString(R.string.message_shop_refund_only) : context.getResources().getString(R.string.message_shop_refund_goods)));
                            refundAmountConfirmTv.setVisibility(View.VISIBLE);
                            refundAmountConfirmTv.setText(context.getResources().getString(R.string.message_shop_arrival_money) + "：\u00a5" + bean.getTotalAmount());
                            refundTimeTv.setVisibility(View.VISIBLE);
                            // getRefundTime is wrapped in DateUtils and formatted to minute
                            // precision.
                            refundTimeTv.setText(context.getResources().getString(R.string.message_shop_arrival_time) + "：" + new DateUtils(bean.getRefundTime()).format("yyyy-MM-dd HH:mm"));
                            break;
                        }

                        default: {
                            // Unknown statuses blank the title, product name and count and show
                            // the launcher icon, so stale order data is not displayed.
                            orderTypeTv.setText("");
                            productImage.setImageResource(R.mipmap.ic_launcher);
                            productNameTv.setText("");
                            productNumTv.setText("");
                            break;
                        }
                    }

                }
            }
        }

        /**
         * Opens the order details route for this order; TYPE tells that screen which side of the
         * order the viewer is on.
         */
        @Override
        void onItemClick() {
            super.onItemClick();
            MsgShopOrderBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgShopOrderBean.class);
            if (bean != null) {
                // TYPE is 1 when the local user is the buyer and 2 otherwise; a null bean does
                // nothing.
                if (bean.getBuyerId() == UserSession.getUserId()) {
                    ARouter.getInstance()
                            .build("/KlcShopping/OrderDetailsActivity")
                            .withInt("TYPE", 1)
                            .withLong("orderId", bean.getOrderId())
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/KlcShopping/OrderDetailsActivity")
                            .withInt("TYPE", 2)
                            .withLong("orderId", bean.getOrderId())
                            .navigation();
                }
            }
        }
    }

    /**
     * Sent-order rows reuse all binding and tap handling from ShopOrderViewHolder.
     */
    class ShopOrderRightViewHolder extends ShopOrderViewHolder {
        public ShopOrderRightViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                // Runs after the parent has possibly shown the handle button, so a sent order
                // never offers it.
                handleTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 红包
     */
    class RedEnvelopeLeftViewHolder extends BaseViewHolder {

        /**
         * Its background switches to a grey variant once the envelope has been tapped.
         */
        LinearLayout redPacketLayout;
        /**
         * Shows the amount after deduction, formatted by MoneyFormat, with a currency unit name
         * appended.
         */
        TextView valueTv;

        public RedEnvelopeLeftViewHolder(View itemView) {
            super(itemView);
            redPacketLayout = itemView.findViewById(R.id.layoutItemChatRedPacket);
            valueTv = itemView.findViewById(R.id.tvRedEnvelopeValue);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                MsgReceiveRedEnvelopeBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgReceiveRedEnvelopeBean.class);
                // Currency type 2 uses the secondary unit name from CurrencyConfig; every other
                // value uses the primary unit name.
                if (bean.getCurrencyType() == 2) {
                    valueTv.setText(MoneyFormat.format(bean.getDeductionAfterTotalValue()) + CurrencyConfig.getInstance().getSecondaryUnitName());
                } else {
                    valueTv.setText(MoneyFormat.format(bean.getDeductionAfterTotalValue()) + CurrencyConfig.getInstance().getUnitName());
                }
                MsgExtraInfoBean extraInfoBean = ChatMessageManager.getInstance().getExtraInfo(this.message);
                // The clicked flag lives in ChatMessageManager's extra info, so the grey state
                // survives rebinding and recycling.
                if (extraInfoBean.isClicked()) {
                    redPacketLayout.setBackgroundResource(R.drawable.bg_message_red_left_gray);
                } else {
                    redPacketLayout.setBackgroundResource(R.drawable.bg_message_red_left);
                }
            }
        }

        /**
         * Hands the envelope to the host, then marks it clicked the first time only and refreshes
         * the list so the background turns grey.
         */
        @Override
        void onItemClick() {
            super.onItemClick();
            if (clickListener != null) {
                clickListener.onRedEnvelopeClick(message);
            }

            MsgExtraInfoBean extraInfoBean = ChatMessageManager.getInstance().getExtraInfo(this.message);
            if (!extraInfoBean.isClicked()) {
                extraInfoBean.setClicked(true);
                ChatMessageManager.getInstance().saveExtraInfo(message.msgCId, message, extraInfoBean);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Reuses the left holder's amount and tap handling but replaces its background with the
     * right-side variants.
     */
    class RedEnvelopeRightViewHolder extends RedEnvelopeLeftViewHolder {
        public RedEnvelopeRightViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                // The parent bind has already set a left-side background; this second lookup
                // overwrites it with the matching right-side drawable.
                MsgExtraInfoBean extraInfoBean = ChatMessageManager.getInstance().getExtraInfo(this.message);
                if (extraInfoBean.isClicked()) {
                    redPacketLayout.setBackgroundResource(R.drawable.bg_message_red_right_gray);
                } else {
                    redPacketLayout.setBackgroundResource(R.drawable.bg_message_red_right);
                }
            }
        }
    }

    /**
     * 抢到红包
     */
    class OpenRedEnvelopeViewHolder extends BaseViewHolder {

        /**
         * Renders the grab notice with one tappable span over the sender's name.
         */
        MySpannableTextView contentTv;

        public OpenRedEnvelopeViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tvContent);
            // The helper is set as both the link-touch and the movement method, which lets the
            // ClickableSpan receive taps; it is set once per holder, not on each bind.
            LinkMovementHelper helper = new LinkMovementHelper();
            contentTv.setLinkTouchMovementMethod(helper);
            contentTv.setMovementMethod(helper);
        }

        @Override
        public void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                MsgOpenRedEnvelopeBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgOpenRedEnvelopeBean.class);
                // The span bounds are derived from the parts' lengths. For example, a recipient
                // "A" gives a prefix "A抢到了" of length 4, so a sender "B" is spanned over 4 to 5.
                String prefix = bean.getToUserName() + "抢到了";
                String mid = bean.getSendUserName();
                // The amount is getUnitPrice formatted by MoneyFormat, followed by the primary
                // currency unit name.
                String suffix = "红包雨中的" + (MoneyFormat.format(bean.getUnitPrice()) + CurrencyConfig.getInstance().getUnitName());
                SpannableStringBuilder builder = new SpannableStringBuilder(prefix + mid + suffix);
                // The color span and the ClickableSpan cover the same range, so the coloured text
                // is exactly the tappable part.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3c9fdf")), prefix.length(), prefix.length() + mid.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Tapping the name opens the home-page route for the envelope's sender id.
                        ARouter.getInstance()
                                .build("/KlcHomePage/HomePageActivity")
                                .withLong("anchor_id", bean.getSendUserId())
                                .navigation();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Turns off the underline ClickableSpan draws by default; the colour comes
                        // from the separate ForegroundColorSpan.
                        ds.setUnderlineText(false);
                    }
                }, prefix.length(), prefix.length() + mid.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(builder);
            }
        }
    }

    /**
     * 入群欢迎
     */
    class GroupJoinViewHolder extends BaseViewHolder {

        /**
         * Holds the welcome sentence with the new member's name as a coloured, tappable span.
         */
        MySpannableTextView contentTv;
        /**
         * Tapping it passes the new member's name to the host through onUserNameClick.
         */
        TextView welcomeTv;

        public GroupJoinViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tvGroupJoinContent);
            // As in OpenRedEnvelopeViewHolder, the helper must be the movement method for the
            // ClickableSpan to respond to taps.
            LinkMovementHelper helper = new LinkMovementHelper();
            contentTv.setLinkTouchMovementMethod(helper);
            contentTv.setMovementMethod(helper);
            welcomeTv = itemView.findViewById(R.id.tvWelcome);
        }

        @Override
        void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                MsgGroupJoinBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgGroupJoinBean.class);
                String nameStr = bean.getUserName();
                // The fixed opening text is 10 characters long, which is why both spans start at
                // index 10. For example, a name "Ann" is spanned over 10 to 13.
                SpannableStringBuilder builder = new SpannableStringBuilder("欢迎我们的家族新成员" + nameStr + "，有你更精彩！");
                // The end index is computed from the name's length, so the span covers the name
                // and none of the closing text.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3c9fdf")), 10, 10 + nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Tapping the name opens the home-page route with the new member's user id
                        // as anchor_id.
                        ARouter.getInstance()
                                .build("/KlcHomePage/HomePageActivity")
                                .withLong("anchor_id", bean.getUserId())
                                .navigation();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 10, 10 + nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(builder);
                // Set on full binds only, and it reads the bean captured in this bind.
                welcomeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onUserNameClick(bean.getUserName());
                        }
                    }
                });
            }
        }
    }

    /**
     * Chooses between anchor-facing and user-facing text depending on who is looking, and opens
     * the related order on tap.
     */
    class SeekViewHolder extends BaseViewHolder {

        TextView titleTv;
        TextView contextTv;

        public SeekViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tvTitle);
            contextTv = itemView.findViewById(R.id.tvContext);
        }

        @Override
        void bind(ImMessage message, int position, Object payload) {
            super.bind(message, position, payload);
            if (payload == null) {
                MsgSeekBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgSeekBean.class);

                // When the local user is the bean's anchor, the anchor title and context are
                // shown; everyone else sees the user title and context. Empty values become "".
                if (bean.getAnchorId() == UserSession.getUserId()) {
                    titleTv.setText(!TextUtils.isEmpty(bean.getAnchorTitle()) ? bean.getAnchorTitle() : "");
                    contextTv.setText(!TextUtils.isEmpty(bean.getAnchorContext()) ? bean.getAnchorContext() : "");
                } else {
                    titleTv.setText(!TextUtils.isEmpty(bean.getUserTitle()) ? bean.getUserTitle() : "");
                    contextTv.setText(!TextUtils.isEmpty(bean.getUserContext()) ? bean.getUserContext() : "");
                }
            }
        }

        @Override
        void onItemClick() {
            super.onItemClick();
            // The bean is parsed again at tap time; its getPromiseOrderId value is passed as
            // seekOrderId to the order details route.
            MsgSeekBean bean = JSON.parseObject(this.message.jsonMsg.getString("messageContent"), MsgSeekBean.class);
            ARouter.getInstance()
                    .build("/KlcSeek/SeekOrderDetailsActivity")
                    .withLong("seekOrderId", bean.getPromiseOrderId())
                    .navigation();
        }
    }
}
