/*
 * Builds one radio button per size, preselects the size and format passed in, and reports the
 * choice on confirm. Radio ids are the list index plus one, so confirm recovers the index by
 * subtracting one. An empty list or no checked size goes to onError, not onSave.
 */
package com.base.common.save;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oppo.reno5.expert.selfie.camera.R;

import java.util.ArrayList;

/**
 * Asks at which size and in which format to save, with "don't ask again". It starts on the given
 * quality name and format, so pressing saveButton without showing it saves with a remembered
 * choice.
 */
public class SaveDialog extends Dialog {
    public View saveButton;

    public SaveDialog(Context context, String quality, String format, String outputPath,
                      final ArrayList<? extends SaveSize> sizes, final SaveDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_save);
        ((TextView) findViewById(R.id.save_path)).setText(outputPath);
        final RadioGroup sizeGroup = (RadioGroup) findViewById(R.id.save_size_group);
        for (int i = 0; i < sizes.size(); i++) {
            SaveSize size = sizes.get(i);
            RadioButton button = new RadioButton(context);
            // Ids start at 1, so index = id − 1 maps back to the sizes list.
            button.setId(i + 1);
            button.setText(size.name + "  " + size.width + " x " + size.height);
            sizeGroup.addView(button);
            // The first size is checked, then re-checked over by any size whose name equals
            // quality. With "Medium" among four sizes, index 0 is checked first and then index 2.
            if (size.name.equals(quality) || i == 0) {
                sizeGroup.check(i + 1);
            }
        }
        final RadioGroup formatGroup = (RadioGroup) findViewById(R.id.save_format_group);
        // Any format other than ".png", null included, preselects JPG.
        formatGroup.check(".png".equals(format) ? R.id.save_png : R.id.save_jpg);
        final CheckBox dontAskBox = (CheckBox) findViewById(R.id.save_dont_ask);
        findViewById(R.id.save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton = findViewById(R.id.save_confirm);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, on error too.
                dismiss();
                // With nothing checked the id is -1, giving index -2, which is rejected the same
                // way as an empty list.
                int index = sizeGroup.getCheckedRadioButtonId() - 1;
                if (index < 0 || index >= sizes.size()) {
                    listener.onError();
                    return;
                }
                SaveOption option = new SaveOption();
                option.suffix = formatGroup.getCheckedRadioButtonId() == R.id.save_png ? ".png" : ".jpg";
                option.format = option.suffix;
                option.size = sizes.get(index);
                // quality stays null unless the list held QualityOption objects.
                if (option.size instanceof QualityOption) {
                    option.quality = (QualityOption) option.size;
                }
                // The second argument is the checkbox inverted: true means the dialog should be
                // shown again next time.
                listener.onSave(option, !dontAskBox.isChecked());
            }
        });
    }

    public void showDialog() {
        show();
    }
}
