/*
 * Comment input built as a DialogFragment. The host creates it with a hint and a listener.
 * onCreateView builds the input and the send button, and onStart pins the window to the bottom at
 * full width with the keyboard open. A send swaps the button for a spinner and passes the trimmed
 * text out. The host brings the button back with hideProgressdialog once its own request ends.
 */
package com.example.bjchaoyang.GsonBean.tools;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.R;

/**
 * The comment box at the bottom of the screen: an input under the given hint and a send button that hands
 * the text to the SendBackListener and shows progress until hideProgressdialog().
 */
public class KeyMapDailog extends DialogFragment {
    /**
     * Set only by the two-argument constructor. With the empty constructor it stays null and the
     * input shows no hint.
     */
    private String hint;
    /**
     * Null with the empty constructor. A send then only swaps the button for the spinner.
     */
    private SendBackListener sendBackListener;
    /**
     * Set in onCreateView together with sendView, and null before that. hideProgressdialog checks
     * for that null.
     */
    private ProgressBar progressBar;
    private TextView sendView;

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    public KeyMapDailog() {
    }

    public KeyMapDailog(String hint, SendBackListener sendBackListener) {
        this.hint = hint;
        this.sendBackListener = sendBackListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set. The fragment
        // sets that content after onCreateView returns, so this call has to come first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_key_map, container, false);
        final EditText input = view.findViewById(R.id.key_map_input);
        input.setHint(hint);
        progressBar = view.findViewById(R.id.key_map_progress);
        sendView = view.findViewById(R.id.key_map_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so "  ok " is sent as "ok". Input of only spaces counts as
                // empty: it shows a toast and sends nothing.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button stays hidden while the spinner shows, so a second tap cannot send the
                // same text again until hideProgressdialog brings it back.
                progressBar.setVisibility(View.VISIBLE);
                sendView.setVisibility(View.GONE);
                if (sendBackListener != null) {
                    sendBackListener.sendBack(text);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog. The window's gravity, width and keyboard mode are set
        // after that call.
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Does nothing before onCreateView has run, because progressBar is still null then.
     */
    public void hideProgressdialog() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
        }
    }
}
