/*
 * Shows a row of clickable warning labels for the loaded file, in the model's current language.
 * Each link label opens an information dialog that explains its warning. On every file update the
 * panel removes the header and both links, then re-adds the header and one link per warning the
 * model reports. Language changes only rewrite the label texts, so the texts must be set before
 * the labels are shown.
 */
package se.lanvaro.xmldsv;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class WarningsPanel extends JPanel {
    final private JLabel warningsFound;
    final private JLabel subjectMismatch;
    final private JLabel notRoot;
    /**
     * Maps each warning key the model may report to the label that displays it; it is read-only
     * once the constructor finishes.
     */
    final private Map<ResourceKey, JLabel> labelsByWarningMessage;
    
    public WarningsPanel(final Model model) {
        super(new FlowLayout());

        // Fixed 52-pixel height so the frame can stack the next panel below; the FlowLayout
        // arranges labels inside it.
        setSize(XmldsvApplication.WINDOW_WIDTH, 52);
        setPreferredSize(getSize());

        // This must be created before any createLinkLabel call, because link labels copy its
        // reduced font size.
        warningsFound = new JLabel("");
        // Scales the default font to 80 percent, e.g. 12pt becomes 9.6pt.
        warningsFound.setFont(warningsFound.getFont().deriveFont(warningsFound.getFont().getSize2D() * 0.8f));
        
        Map<ResourceKey, JLabel> labelsByWarningMessage = new HashMap<ResourceKey, JLabel>();
        
        subjectMismatch = createLinkLabel();
        
        labelsByWarningMessage.put(ResourceKey.SUBJECT_NAME_MISMATCH, subjectMismatch);
        subjectMismatch.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JOptionPane.showMessageDialog(WarningsPanel.this, new JLabel(ResourceKey.SUBJECT_NAME_MISMATCH_INFO.resolve(model.getCurrentLanguage())), ResourceKey.SUBJECT_NAME_MISMATCH.resolve(model.getCurrentLanguage()), JOptionPane.INFORMATION_MESSAGE, XmldsvApplication.DIALOG_ICON);
            }
        });
        
        notRoot = createLinkLabel();
        labelsByWarningMessage.put(ResourceKey.WRONG_ROOT, notRoot);
        notRoot.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JOptionPane.showMessageDialog(WarningsPanel.this, new JLabel(ResourceKey.WRONG_ROOT_INFO.resolve(model.getCurrentLanguage())), ResourceKey.WRONG_ROOT.resolve(model.getCurrentLanguage()), JOptionPane.INFORMATION_MESSAGE, XmldsvApplication.DIALOG_ICON);
            }
        });
        
        this.labelsByWarningMessage = Collections.unmodifiableMap(labelsByWarningMessage);
        
        model.addLanguageChangeListener(new Model.LanguageChangeListener() {
            @Override
            public void languageChanged() {
                warningsFound.setText(ResourceKey.WARNINGS.resolve(model.getCurrentLanguage()) + ": ");
                subjectMismatch.setText(ResourceKey.SUBJECT_NAME_MISMATCH.resolve(model.getCurrentLanguage()));
                notRoot.setText(ResourceKey.WRONG_ROOT.resolve(model.getCurrentLanguage()));
            }

        });

        model.addFileUpdatedListener(new Model.FileUpdatedListener() {
            @Override
            public void fileUpdated() {
                // Removing every warning label first means labels from the previous file never
                // linger; removing an absent child has no effect.
                remove(warningsFound);
                remove(subjectMismatch);
                remove(notRoot);
                
                // With no warnings nothing is re-added, so the panel is left empty.
                if (model.getWarnings().size() > 0) {
                    add(warningsFound);
                    for (ResourceKey resourceKey : model.getWarnings()) {
                        // Labels are added in the order the model lists its warnings; the map
                        // holds only the two keys put above.
                        add(WarningsPanel.this.labelsByWarningMessage.get(resourceKey));
                    }
                }
                
                // Revalidation lets the FlowLayout position the newly added children before
                // repainting.
                validate();
                repaint();
            }

        });
        
    }

    /**
     * Builds a blue, underlined, focusable label that looks like a hyperlink, sized to match the
     * header label.
     */
    private JLabel createLinkLabel() {
        JLabel label = new JLabel("");
        label.setForeground(Color.BLUE);
        label.setFocusable(true);
        label.setFont(getUnderlined(label.getFont()).deriveFont(warningsFound.getFont().getSize2D()));
        return label;
    }
    
    private Font getUnderlined(Font font) {
        @SuppressWarnings("unchecked")
        Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>) font.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        return font.deriveFont(attributes);
    }
    
}
