/*
 * File chooser whose extension filter follows the model's current language, and which reopens in
 * the folder of the last file approved in any chooser instance.
 */
package se.lanvaro.xmldsv;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class XmldsigFileChooser extends JFileChooser {
    
    /**
     * Static, so the remembered folder is shared by every chooser in the application.
     */
    private static File LAST_DIRECTORY = null;
    
    public XmldsigFileChooser(final Model model, final ResourceKey filterDescription, final String... filter) {
        model.addLanguageChangeListener(new Model.LanguageChangeListener() {
            @Override
            public void languageChanged() {
                // The filter is installed only when a language change fires, so it appears once
                // the model first sets a language.
                setFileFilter(new FileNameExtensionFilter(filterDescription.resolve(model.getCurrentLanguage()), filter));
            }
        });
    }
    
    @Override
    public int showOpenDialog(Component parent) throws HeadlessException {
        if (LAST_DIRECTORY != null) {
            setCurrentDirectory(LAST_DIRECTORY);
        }
        
        int result = super.showOpenDialog(parent);
        
        if (result == JFileChooser.APPROVE_OPTION && getSelectedFile() != null) {
            // Stores the chosen file's parent folder, e.g. picking /docs/signed.xml remembers
            // /docs.
            LAST_DIRECTORY = getSelectedFile().getParentFile();
        }
        
        return result;
    }
}
