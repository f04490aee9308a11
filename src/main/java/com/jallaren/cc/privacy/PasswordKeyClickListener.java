/*
 * Handles the enter key of the privacy keypad. It checks the typed length, converts the text to
 * md5Str and then acts according to keyboard.mode. The modes form two-step flows: 2 then 1 creates
 * the first password, 5 then 6 adds another, 7, 8 then 9 verify the old password and set a new
 * one, and 10 verifies before entry. First steps store md5Str in the static
 * PrivacyKeypadAdapter.cachedText for the confirming step to compare, and outcomes reach the owner
 * as keyboard.callback messages 700 to 706.
 */
package com.jallaren.cc.privacy;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jallaren.callcontrol.R;

class PasswordKeyClickListener implements View.OnClickListener {
    final PrivacyKeypadAdapter keyboard;

    PasswordKeyClickListener(PrivacyKeypadAdapter keypadAdapter) {
        this.keyboard = keypadAdapter;
    }

    /**
     * Plays the shake animation on the input box and switches its background to the error
     * drawable.
     */
    private void shakePasswordError() {
        Animation shake = AnimationUtils.loadAnimation(keyboard.context, R.anim.shake);
        keyboard.inputBox.startAnimation(shake);
        keyboard.inputBox.setBackgroundResource(R.drawable.dialer_input_error);
    }

    /**
     * Scans every stored row. On each match it records that row's _id as the current password id,
     * so a later match overwrites an earlier one. It returns false when the cursor is null or
     * nothing matches.
     */
    private boolean findPassword(String text) {
        boolean result = false;
        Cursor cursor = keyboard.privacyDb.queryPasswords();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String passwd = cursor.getString(cursor.getColumnIndex("password"));
                if (passwd.equals(text)) {
                    result = true;
                    keyboard.preferences.setCurrentPrivatePwdId(cursor.getLong(cursor.getColumnIndex("_id")));
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Compares only the row at the cursor's first position, so this is true only for the first
     * stored password; a null cursor gives false.
     */
    private boolean checkFirstPassword(String text) {
        boolean result = false;
        Cursor cursor = keyboard.privacyDb.queryPasswords();
        if (cursor == null) {
            result = false;
        } else {
            cursor.moveToFirst();
            String passwd = cursor.getString(cursor.getColumnIndex("password"));
            if (passwd.equals(text)) {
                result = true;
            }
            cursor.close();
        }

        return result;
    }

    @Override
    public void onClick(View view) {

        boolean verify;
        String inputValue = keyboard.input.getText().toString();
        int len = keyboard.input.getText().toString().length();
        // md5Str is the decimal text of String.hashCode. For example, "123" hashes to 48690 and is
        // handled as "48690".
        String md5Str = "" + keyboard.input.getText().toString().hashCode();

        // Every press vibrates, valid or not; a repeat index of -1 plays the pattern once.
        keyboard.vibrator.vibrate(keyboard.vibratePattern, -1);

        // Empty input only shakes and turns the hint red, keeping the hint's current text.
        if (TextUtils.isEmpty(inputValue)) {
            shakePasswordError();
            keyboard.hintView.setTextColor(Color.RED);
        } else if ((len > 0 && len < 3)
                || (len > 15)) {
            shakePasswordError();

            keyboard.hintShown = true;
            keyboard.hintView.setText(R.string.keyboard_input_notify);
            keyboard.hintView.setTextColor(Color.RED);
        }
        // 输入有效性判断
        else {
            // A mode with no matching case skips straight to the shared reset after the switch.
            switch (keyboard.mode) {

                // 首次创建隐私密码，输入第二次确认相同密码
                case 1:
                    // Compares against the value cached by mode 2. A match sends the raw digits as
                    // message 700, stores the new row id as the current password, sets the
                    // register and OK flags and removes the "private_password" key.
                    if (md5Str.equals(PrivacyKeypadAdapter.cachedText)) {
                        // 如果两次密码相同，提示创建成功
                        // The tip shows the typed digits, the ones to dial; md5Str is only the
                        // stored form.
                        keyboard.callback.sendMessage(keyboard.callback.obtainMessage(
                                700, inputValue));
                        keyboard.preferences.setCurrentPrivatePwdId(keyboard.privacyDb
                                .insertPassword(md5Str));
                        keyboard.preferences.setPrivateRegister();
                        keyboard.preferences.setPrivateOK(true);
                        keyboard.preferences.removekey("private_password");

                    } else {
                        // 密码不同，change mode
                        keyboard.input.setText("");
                        shakePasswordError();
                        keyboard.hintView.setText(R.string.password_confirm_wrong_content);
                        keyboard.hintView.setTextColor(Color.RED);

                        keyboard.mode = 2;
                        keyboard.counterView.setText("0/15");

                    }
                    break;
                // 首次创建隐私空间，输入第一次密码
                case 2:
                    // hasPassword(md5Str) rejects a value that is already stored, so two passwords
                    // never share the same stored form.
                    if (keyboard.privacyDb.hasPassword(md5Str)) {
                        // 密码已存在，提示错误，重新输入
                        shakePasswordError();
                        keyboard.hintView.setText(R.string.passwd_already_exist);
                        keyboard.hintView.setTextColor(Color.RED);
                        keyboard.input.setText("");
                        keyboard.counterView.setText("0/15");
                    } else {
                        // 密码可用，第一次输入完成，change mode and panel layout
                        PrivacyKeypadAdapter.cachedText = md5Str;
                        keyboard.input.setText("");
                        keyboard.mode = 1;
                        keyboard.updateTitleForMode();
                        keyboard.counterView.setText("0/15");
                    }
                    break;
                // 校验密码，校验成功，进入隐私空间。校验失败，显示错误提示
                case 10:
                    // On a match, message 701 carries md5Str when the new-user level is 4 or 1,
                    // when no password is stored, or when the input matches the first stored
                    // password. Any other matching password sends 706.
                    verify = findPassword(md5Str);
                    if (verify) {
                        // 进入隐私空间，检验成功
                        if ((keyboard.preferences.getNewUserLevel() == 4)
                                || (keyboard.preferences.getNewUserLevel() == 1)
                                || (!keyboard.privacyDb.hasPassword())
                                || (checkFirstPassword(md5Str))) {
                            Message msg1 = new Message();
                            msg1.what = 701;
                            msg1.obj = md5Str;
                            keyboard.callback.sendMessage(msg1);
                        }
                        // 已设置密码且不是第一个密码
                        else {
                            keyboard.callback
                                    .sendEmptyMessage(706);
                        }
                    } else {
                        // 提示密码错误
                        keyboard.hintView.setText(R.string.PASSWORD_ERROR);
                        keyboard.hintView.setTextColor(Color.RED);
                        keyboard.input.setText("");
                        shakePasswordError();

                    }

                    break;
                // 更改隐私密码-校验原始密码
                case 7:
                    // On success, keyboard.inputValue keeps the old stored value, which mode 9
                    // passes to updatePassword as the row to replace.
                    verify = findPassword(md5Str);
                    if (verify) {
                        // 密码校验成功后，进入第二步，输入新密码
                        // change mode and panel layout
                        keyboard.inputValue = md5Str;
                        keyboard.input.setText("");
                        keyboard.mode = 8;
                        keyboard.updateTitleForMode();
                    } else {
                        // 密码校验失败，停留在当前页，并显示错误提示
                        keyboard.hintView
                                .setText(R.string.old_password_error);
                        keyboard.hintView.setTextColor(Color.RED);
                        keyboard.input.setText("");
                        shakePasswordError();
                    }
                    break;
                // 输入第一次新密码
                case 8:
                    // 改密码-更改输入合法验证
                    if (keyboard.privacyDb.hasPassword(md5Str)) {
                        // 密码已存在，提示错误
                        keyboard.hintView.setText(R.string.passwd_already_exist);
                        keyboard.hintView.setTextColor(Color.RED);
                        keyboard.input.setText("");
                        shakePasswordError();
                        keyboard.counterView.setText("0/15");
                    } else {
                        // 密码可用，输入成功，change mode and panel layout
                        PrivacyKeypadAdapter.cachedText = md5Str;
                        keyboard.input.setText("");
                        keyboard.mode = 9;
                        keyboard.updateTitleForMode();
                        keyboard.counterView.setText("0/15");
                    }
                    break;
                // 确认第二次新密码
                case 9:
                    // A match replaces the old value saved in mode 7. Message 703 is sent only if
                    // at least one row changed; zero rows sends nothing.
                    if (md5Str.equals(PrivacyKeypadAdapter.cachedText)) {
                        // 两次密码相同，密码修改成功
                        int rows = keyboard.privacyDb.updatePassword(
                                keyboard.inputValue, md5Str);
                        // A mismatch returns to mode 8 so the new password is typed twice again.
                        if (rows > 0) {
                            keyboard.callback.sendEmptyMessage(703);
                        }
                    } else {
                        // 密码不同，change mode
                        keyboard.hintView.setText(R.string.password_confirm_wrong_content);
                        keyboard.hintView.setTextColor(Color.RED);
                        keyboard.input.setText("");
                        shakePasswordError();
                        keyboard.mode = 8;
                        keyboard.counterView.setText("0/15");
                    }

                    break;
                // 添加数字密码
                case 5:
                    // An existing password is reported to the owner through message 704 rather
                    // than as an inline hint.
                    if (keyboard.privacyDb.hasPassword(md5Str)) {
                        // 密码已存在
                        keyboard.callback.sendEmptyMessage(704);
                    } else {
                        // 密码可用
                        PrivacyKeypadAdapter.cachedText = md5Str;
                        keyboard.input.setText("");
                        keyboard.mode = 6;
                        keyboard.updateTitleForMode();
                        keyboard.counterView.setText("0/15");
                    }
                    break;
                case 6:

                    // Message 705 carries the raw digits before the hashed value is inserted and
                    // made current. A mismatch returns to mode 5.
                    if (md5Str.equals(PrivacyKeypadAdapter.cachedText)) {
                        keyboard.callback.sendMessage(keyboard.callback.obtainMessage(
                                705,
                                inputValue));
                        long id = keyboard.privacyDb.insertPassword(md5Str);
                        keyboard.preferences.setCurrentPrivatePwdId(id);
                    } else {
                        // 密码不同
                        keyboard.hintView.setText(R.string.password_confirm_wrong_content);
                        keyboard.hintView.setTextColor(Color.RED);
                        keyboard.input.setText("");
                        shakePasswordError();
                        keyboard.mode = 5;
                    }
                    break;
            }
            // Every input with a valid length ends here, whatever the branch: the text is cleared,
            // the enter icon is reset and the counter colour returns to black.
            keyboard.input.setText("");

            // update icon

            keyboard.enterButton.setImageResource(R.drawable.private_enter_normal_selector);
            keyboard.counterView.setTextColor(
                    keyboard.counterView.getResources().getColor(R.color.black));
        }

    }
}
