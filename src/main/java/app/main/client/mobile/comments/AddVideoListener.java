package app.main.client.mobile.comments;

import android.content.DialogInterface;
import android.widget.EditText;

import io.reactivex.functions.Consumer;

/**
 * OK of the "add video" dialog: hands the URL typed in the field to the consumer.
 */
public class AddVideoListener implements DialogInterface.OnClickListener {
    private final Consumer<String> consumer;
    private final EditText editText;

    public AddVideoListener(Consumer<String> consumer, EditText editText) {
        this.consumer = consumer;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            consumer.accept(editText.getText().toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
