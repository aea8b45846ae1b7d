package com.example.bjchaoyang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.bjchaoyang.Mypage.AddressEditActivity;
import com.example.bjchaoyang.Mypage.MessageActivity;
import com.example.bjchaoyang.Mypage.PersonalDataActivity;
import com.example.bjchaoyang.Mypage.SystemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ScratchTest extends AppTestCase {
    static int overlays() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        int n = 0;
        for (View v : views) {
            if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == 0x80000000) n++;
        }
        return n;
    }

    static View popup(int id) {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null) return v.getRootView();
        }
        return null;
    }

    @Test
    public void settings() throws Exception {
        storeLogin("test-token-u1", backend.fileUrl("avatar_u1"), "朝阳热心群众");
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.bin");
        new FileOutputStream(cache).write(new byte[3072]);
        SystemActivity s = Robolectric.buildActivity(SystemActivity.class).setup().get();
        System.out.println("SYS " + texts(s));
        s.findViewById(R.id.clear_cache).performClick();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        System.out.println("cancel: finishing=" + s.isFinishing() + " showing=" + dlg.isShowing());
        s.findViewById(R.id.clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        System.out.println("after clear " + texts(s) + cache.exists());
        s.findViewById(R.id.mode_close).performClick();
        settle();
        System.out.println("overlays " + overlays());
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
        settle();
        System.out.println("overlays with msg " + overlays());
        s.findViewById(R.id.mode_open).performClick();
        settle();
        System.out.println("overlays after off " + overlays());
        m.recreate();
        settle();
        System.out.println("overlays after off msg recreate" + overlays());
        s.findViewById(R.id.push_close).performClick();
        settle();
        System.out.println("devices " + backend.data.get("devices"));
    }

    @Test
    public void personal() {
        storeLogin("test-token-u1", backend.fileUrl("avatar_u1"), "朝阳热心群众");
        PersonalDataActivity p = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor("user", () -> texts(p).contains("朝阳热心群众"));
        System.out.println("P " + texts(p));
        p.findViewById(R.id.update_name).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View pw = popup(R.id.update_name_et);
        ((EditText) pw.findViewById(R.id.update_name_et)).setText("a!");
        pw.findViewById(R.id.update_name_qd).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) pw.findViewById(R.id.update_name_et)).setText("新名字_1");
        pw.findViewById(R.id.update_name_qd).performClick();
        p.findViewById(R.id.update_sex).performClick();
        settle();
        popup(R.id.update_sex_nv).findViewById(R.id.update_sex_nv).performClick();
        p.findViewById(R.id.update_address).performClick();
        Intent edit = shadowOf(p).getNextStartedActivityForResult().intent;
        AddressEditActivity ae = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
        System.out.println("AE " + texts(ae));
        ((EditText) ae.findViewById(R.id.address_edit_et)).setText("北京市朝阳区三里屯1号");
        ae.findViewById(R.id.address_save).performClick();
        shadowOf(p).receiveResult(edit, shadowOf(ae).getResultCode(), shadowOf(ae).getResultIntent());
        System.out.println("P2 " + texts(p));
        p.findViewById(R.id.user_save).performClick();
        waitFor("saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        PersonalDataActivity p2 = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor("user", () -> texts(p2).contains("新名字_1"));
        System.out.println("P3 " + texts(p2));
    }
}
