package mask.layer.kali.ari.com.com.editormodulecommon;

/**
 * Marks the editor screen that starts the colour-splash screen; that screen casts its caller to
 * this type and to an Activity.
 */
public interface IEditorMainPhoto {
}
