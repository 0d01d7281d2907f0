/*
 * Wraps the system call-state callback and forwards idle, off-hook and ringing changes to one
 * OnPhoneStateChangeListener. Set the listener, then call registPhoneStateListener to start and
 * unRegistPhoneStateListener to stop; both go through listen with a different event mask.
 */
package com.draririx.k9app.livestreaming.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话状态监听：空闲、通话中、响铃
 */
public class PhoneStateManger {
    private TelephonyManager mTelephonyManager;
    private OnPhoneStateChangeListener mOnPhoneStateChangeListener;

    public interface OnPhoneStateChangeListener {
        void stateIdel();

        void stateOff();

        void stateRinging();
    }

    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Read once into a local so the null check and the call use the same reference even if
            // the listener is replaced meanwhile.
            OnPhoneStateChangeListener listener = mOnPhoneStateChangeListener;
            if (listener == null) {
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    listener.stateIdel();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    listener.stateOff();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    listener.stateRinging();
                    break;
                // Any other state value is ignored.
                default:
                    break;
            }
        }
    };

    public PhoneStateManger(Context context) {
        // The application context keeps no Activity alive; getSystemService may yield null, which
        // listen guards against.
        mTelephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setOnPhoneStateChangeListener(OnPhoneStateChangeListener listener) {
        mOnPhoneStateChangeListener = listener;
    }

    public void registPhoneStateListener() {
        listen(PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void unRegistPhoneStateListener() {
        // LISTEN_NONE stops events to the same PhoneStateListener instance that was registered,
        // which is why that listener is a single final field.
        listen(PhoneStateListener.LISTEN_NONE);
    }

    private void listen(int events) {
        if (mTelephonyManager == null) {
            return;
        }
        try {
            // Without the needed phone-state permission this can throw SecurityException; it is
            // printed and the registration change does not take effect.
            mTelephonyManager.listen(mPhoneStateListener, events);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
