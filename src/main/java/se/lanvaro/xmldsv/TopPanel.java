/*
 * Builds the header strip: a column of language radio buttons pinned to the right edge, plus a
 * bold title label on the left, all placed by absolute coordinates because the panel has no layout
 * manager. Picking a button tells the model to switch language. The model then calls back, through
 * a registered listener, to set the title text.
 */
package se.lanvaro.xmldsv;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TopPanel extends JPanel {
    
    public TopPanel(final Model model) {
        super(null);
        
        // Running y offset for stacking the buttons; while it is still 0, the button being built
        // is the one created selected.
        int nextY = 0;
        
        // Widest language button, so that all buttons can be right-aligned
        int maxWidth = 0;
        // These buttons exist only to measure width and are never added, so their selected state
        // does not matter.
        for (SupportedLanguage supportedLanguage : SupportedLanguage.values()) {
            maxWidth = Math.max(maxWidth, new JRadioButton(ResourceKey.LANGUAGE_NAME.resolve(supportedLanguage), supportedLanguage.getIcon(), nextY == 0)
            .getPreferredSize().width);
        }
            
        ButtonGroup group = new ButtonGroup();
        for (final SupportedLanguage supportedLanguage : SupportedLanguage.values()) {
            final JRadioButton radioButton = new JRadioButton(ResourceKey.LANGUAGE_NAME.resolve(supportedLanguage), supportedLanguage.getIcon(), nextY == 0);
            radioButton.setSize(radioButton.getPreferredSize());
            // Every button starts at the same x so their right edges line up, e.g. maxWidth 120
            // puts them at x = 400 - 120 = 280.
            radioButton.setLocation(XmldsvApplication.WINDOW_WIDTH - maxWidth, nextY);
            radioButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    model.setCurrentLanguage(supportedLanguage);
                }
            });
            // The group makes the buttons mutually exclusive, so only the clicked language stays
            // selected.
            group.add(radioButton);
            add(radioButton);
            nextY += radioButton.getHeight();
        }
        // Panel height is the stacked button height plus 24 pixels of margin; the main frame reads
        // this size to place the next panel.
        setSize(XmldsvApplication.WINDOW_WIDTH, nextY + 24);
        
        // Placeholder text; the label has no size until the language listener below first fires
        // and resizes it.
        final JLabel titleLabel = new JLabel("undefined");
        titleLabel.setLocation(10, 14);
        titleLabel.setFont(titleLabel.getFont().deriveFont(20f).deriveFont(Font.BOLD));
        add(titleLabel);
        
        model.addLanguageChangeListener(new Model.LanguageChangeListener() {
            @Override
            public void languageChanged() {
                titleLabel.setText(ResourceKey.APPLICATION_TITLE.resolve(model.getCurrentLanguage()));
                // Resizing to the preferred size is needed because, with a null layout, nothing
                // else gives the label bounds for the new text.
                titleLabel.setSize(titleLabel.getPreferredSize());
                TopPanel.this.repaint();
            }
        });
    }
}
