package unnamed;

/**
 * The two buttons of a prompt dialog from PromptDialogFactory.
 */
public interface PromptListener {

    void onConfirm();

    void onCancel();
}
