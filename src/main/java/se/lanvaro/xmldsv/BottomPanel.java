/*
 * Builds the fixed-size strip at the bottom of the window with a quit button and an about button,
 * both aligned to the right edge. Their captions start empty and are filled in by a
 * language-change listener on the model, so text appears once the model announces a language. The
 * about button opens a dialog whose HTML body and title are resolved from the current language on
 * each click.
 */
package se.lanvaro.xmldsv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class BottomPanel extends JPanel
{
	private static final int	QUIT_BUTTON_WIDTH	= 85;
	private static final int	ABOUT_BUTTON_WIDTH	= 175;

	public BottomPanel(final Model model)
	{
		// With a null layout every child needs an explicit size and location, which is why each
		// button is sized and placed by hand.
		super(null);
		setSize(XmldsvApplication.WINDOW_WIDTH, BulletPanel.HEIGHT);
		setPreferredSize(getSize());
		final JButton quitButton = new JButton("");
		quitButton.setSize(QUIT_BUTTON_WIDTH, BulletPanel.HEIGHT);
		// Quit sits flush right at x = WINDOW_WIDTH - 85, and the about button sits right beside
		// it at WINDOW_WIDTH - 260.
		quitButton.setLocation(XmldsvApplication.WINDOW_WIDTH - QUIT_BUTTON_WIDTH, 0);
		quitButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				System.exit(0);
			}
		});
		add(quitButton);
		final JButton aboutButton = new JButton("");
		aboutButton.setSize(ABOUT_BUTTON_WIDTH, BulletPanel.HEIGHT);
		aboutButton.setLocation(XmldsvApplication.WINDOW_WIDTH - QUIT_BUTTON_WIDTH - ABOUT_BUTTON_WIDTH, 0);
		aboutButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JOptionPane.showMessageDialog(BottomPanel.this, new JLabel(ResourceKey.ABOUT_DIALOG.resolve(model.getCurrentLanguage())),
						ResourceKey.ABOUT.resolve(model.getCurrentLanguage()) + " " + ResourceKey.APPLICATION_TITLE.resolve(model.getCurrentLanguage()),
						JOptionPane.INFORMATION_MESSAGE, XmldsvApplication.DIALOG_ICON);
			}
		});
		add(aboutButton);
		model.addLanguageChangeListener(new Model.LanguageChangeListener()
		{
			@Override
			public void languageChanged()
			{
				quitButton.setText(ResourceKey.QUIT.resolve(model.getCurrentLanguage()));
				aboutButton.setText(ResourceKey.ABOUT.resolve(model.getCurrentLanguage()) + " "
						+ ResourceKey.APPLICATION_TITLE.resolve(model.getCurrentLanguage()));
			}
		});
	}
}
