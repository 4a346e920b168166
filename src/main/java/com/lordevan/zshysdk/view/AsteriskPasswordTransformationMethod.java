/*
 * Masks password text by wrapping the source in a CharSequence that reports the same length but
 * returns a bullet for every character.
 */
package com.lordevan.zshysdk.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * <功明述能>修改密码文字成小圆圈
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private class PasswordCharSequence implements CharSequence {
        private CharSequence mSource;

        public PasswordCharSequence(CharSequence source) {
            mSource = source; // Store char sequence
        }

        @Override
        public char charAt(int index) {
            // Returning one fixed character at every index hides the content while the length
            // stays equal to the source, so cursor and selection offsets still line up.
            return '•'; // This is the important part
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end); // Return default
        }

        @Override
        public int length() {
            return mSource.length(); // Return default
        }

    }
}
