package com.peldavio.nearmefind.rf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavio.nearmefind.R;

/**
 * Asks the user to rate the app: app icon and name in a header, a star bar, a button to the store
 * page and, when the Builder asks for them, share and feedback-by-mail buttons. Every action is
 * reported to the OnRatingListener with the stars given so far. Build it with Builder.
 */
public class RateMeDialog extends DialogFragment {
    private static final String STORE_URL = "market://details?id=";
    private static final String WEB_STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString("package_name", packageName);
            args.putString("app_name", appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("header_background", color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt("body_background", color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt("body_text", color);
            return this;
        }

        /**
         * Shows the feedback button, which writes a mail to this address.
         */
        public Builder enableFeedbackByEmail(String email) {
            args.putString("feedback_email", email);
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            args.putInt("app_icon", iconResId);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean("show_share", show);
            return this;
        }

        public Builder setRateButtonTextColor(int color) {
            args.putInt("rate_text", color);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("rate_background", color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt("rate_pressed", color);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(new Bundle(args));
            return dialog;
        }
    }

    private RatingBar ratingBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String packageName = args.getString("package_name");
        final String appName = args.getString("app_name");
        View view = getActivity().getLayoutInflater().inflate(R.layout.rate_me_dialog, null);

        view.findViewById(R.id.rate_me_header).setBackgroundColor(args.getInt("header_background", 0xFF3F51B5));
        view.findViewById(R.id.rate_me_body).setBackgroundColor(args.getInt("body_background", 0xFFFFFFFF));
        ImageView icon = (ImageView) view.findViewById(R.id.rate_me_icon);
        if (args.getInt("app_icon") != 0) {
            icon.setImageResource(args.getInt("app_icon"));
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.rate_me_app_name)).setText(appName);
        TextView prompt = (TextView) view.findViewById(R.id.rate_me_prompt);
        prompt.setText(getString(R.string.rate_me_prompt, appName));
        prompt.setTextColor(args.getInt("body_text", 0xFF212121));
        ratingBar = (RatingBar) view.findViewById(R.id.rate_me_rating);

        Button rate = (Button) view.findViewById(R.id.rate_me_rate);
        rate.setTextColor(args.getInt("rate_text", 0xFFFFFFFF));
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt("rate_pressed", 0xFF303F9F)));
        rateBackground.addState(new int[]{}, new ColorDrawable(args.getInt("rate_background", 0xFF3F51B5)));
        rate.setBackground(rateBackground);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(getActivity(), packageName);
                report(OnRatingListener.RatingAction.WENT_TO_STORE);
                dismiss();
            }
        });

        View share = view.findViewById(R.id.rate_me_share);
        share.setVisibility(args.getBoolean("show_share") ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, appName);
                send.putExtra(Intent.EXTRA_TEXT, getString(R.string.rate_me_share_text, appName, WEB_STORE_URL + packageName));
                startActivity(Intent.createChooser(send, getString(R.string.rate_me_share)));
                report(OnRatingListener.RatingAction.SHARED);
            }
        });

        final String feedbackEmail = args.getString("feedback_email");
        View feedback = view.findViewById(R.id.rate_me_feedback);
        feedback.setVisibility(feedbackEmail != null ? View.VISIBLE : View.GONE);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.rate_me_feedback_subject, appName));
                try {
                    startActivity(mail);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), R.string.rate_me_no_mail_app, Toast.LENGTH_SHORT).show();
                    return;
                }
                report(OnRatingListener.RatingAction.SENT_FEEDBACK);
                dismiss();
            }
        });

        view.findViewById(R.id.rate_me_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(OnRatingListener.RatingAction.DISMISSED_WITH_CROSS);
                dismiss();
            }
        });

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    /** Opens the app's store page, or its web page when no store app can take it. */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE_URL + packageName)));
        }
    }

    private void report(OnRatingListener.RatingAction action) {
        OnRatingListener listener = getArguments().getParcelable("listener");
        if (listener != null) {
            listener.onRating(action, ratingBar.getRating());
        }
    }
}
