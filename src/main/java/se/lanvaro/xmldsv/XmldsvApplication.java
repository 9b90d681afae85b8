/*
 * Builds and shows the main window, stacking the panels from top to bottom in a fixed-width frame
 * that has no layout manager. Each panel is placed directly beneath the one before, using that
 * panel's location and size, so each panel must set its own size in its constructor. All listeners
 * are registered before the first language is set on the shared model. That single call then fills
 * in every text before the frame becomes visible.
 */
package se.lanvaro.xmldsv;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class XmldsvApplication {
    public static final ImageIcon APPLICATION_ICON = new ImageIcon(XmldsvApplication.class.getResource("/toad_icon.png"));
    /**
     * Dialog icon is the application icon scaled to two thirds with integer division, e.g. 48x48
     * becomes 32x32.
     */
    public static final ImageIcon DIALOG_ICON = new ImageIcon(APPLICATION_ICON.getImage().getScaledInstance(APPLICATION_ICON.getIconWidth() * 2 / 3, APPLICATION_ICON.getIconHeight() * 2 / 3, Image.SCALE_SMOOTH));
    /**
     * Shared width that every panel uses for its own size and for right-aligning controls.
     */
    public static final int WINDOW_WIDTH = 400;
    
    public static void main(String[] args) throws Exception {
        final JFrame frame = new JFrame();
        frame.setSize(WINDOW_WIDTH, 500);
        frame.setResizable(false);
        // With a null layout, each panel's position comes only from the explicit setLocation calls
        // below.
        frame.setLayout(null);

        
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        
        frame.setIconImage(APPLICATION_ICON.getImage());
        
        final Model model = new Model();
        model.addLanguageChangeListener(new Model.LanguageChangeListener() {
            @Override
            public void languageChanged() {
                frame.setTitle(ResourceKey.APPLICATION_TITLE.resolve(model.getCurrentLanguage()));
            }
        });
        
        final TopPanel topPanel = new TopPanel(model);
        frame.add(topPanel);
        final DocumentPanel documentPanel = new DocumentPanel(model);
        // The top panel stays at the origin, so the next y is simply its height.
        documentPanel.setLocation(0, topPanel.getLocation().y + topPanel.getSize().height);
        frame.add(documentPanel);
        final CertificatePanel certificatePanel = new CertificatePanel(model);
        certificatePanel.setLocation(0, documentPanel.getLocation().y + documentPanel.getSize().height);
        frame.add(certificatePanel);
        final HrPanel hrPanel = new HrPanel();
        hrPanel.setLocation(0, certificatePanel.getLocation().y + certificatePanel.getSize().height);
        frame.add(hrPanel);
        final ResultPanel resultPanel = new ResultPanel(model);
        resultPanel.setLocation(0, hrPanel.getLocation().y + hrPanel.getSize().height);
        frame.add(resultPanel);
        final WarningsPanel warningsPanel = new WarningsPanel(model);
        warningsPanel.setLocation(0, resultPanel.getLocation().y + resultPanel.getSize().height);
        frame.add(warningsPanel);
        
        final BottomPanel bottomPanel = new BottomPanel(model);
        bottomPanel.setLocation(0, warningsPanel.getLocation().y + warningsPanel.getSize().height);
        frame.add(bottomPanel);

        // The content pane height is the bottom of the last panel; pack() then sizes the frame
        // around this preferred size, borders included.
        frame.getContentPane().setSize(WINDOW_WIDTH, bottomPanel.getLocation().y + bottomPanel.getSize().height);
        frame.getContentPane().setPreferredSize(frame.getContentPane().getSize());
        frame.pack();
        center(frame);
        
        // Setting the first supported language fires all registered listeners, which fill in the
        // title and the labels; it must run after every panel has registered.
        model.setCurrentLanguage(SupportedLanguage.values()[0]);
        
        frame.setVisible(true);
    }

    
    private static void center(JFrame frame) {
        // Splits the leftover screen space evenly, e.g. 1920-pixel width minus 400 gives x = 760.
        frame.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-frame.getWidth())/2, (Toolkit.getDefaultToolkit().getScreenSize().height-frame.getHeight())/2);
    }
    
}
