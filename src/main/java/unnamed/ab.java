package unnamed;

import com.norneVio.View.NativeDialogView;

/** The download button bound on the second try: same as aa. */
public class ab extends aa {
    public ab(NativeDialogView dialog) {
        super(dialog);
    }
}
