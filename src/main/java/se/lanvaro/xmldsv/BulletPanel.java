/*
 * Base strip for one step of the window: an optional action button at the left, a file-name label
 * beside it, and a status icon at the right edge showing a cross, a tick or a question mark.
 * Subclasses supply the button caption key and its click handler, and a null caption key means no
 * button and no file-name label. Both abstract methods are called from this constructor before
 * subclass fields are set, so they must not read those fields directly, though a returned listener
 * may read them later when clicked. Button captions are filled in by a language-change listener on
 * the shared model.
 */
package se.lanvaro.xmldsv;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public abstract class BulletPanel extends JPanel
{
	public static final int						HEIGHT				= 32;
	private final static int					FILE_LABEL_MARGIN_X	= 5;
	private final static int					BUTTON_WIDTH		= 160;

	/**
	 * Icons are loaded once for all panels and scaled to a HEIGHT by HEIGHT square of 32 by 32
	 * pixels.
	 */
	private static ImageIcon					CROSS_ICON			= new ImageIcon(new ImageIcon(BulletPanel.class.getResource("/cross_icon.png"))
																			.getImage().getScaledInstance(HEIGHT, HEIGHT, Image.SCALE_SMOOTH));
	private static ImageIcon					QUESTION_MARK_ICON	= new ImageIcon(new ImageIcon(BulletPanel.class.getResource("/qm_icon.png"))
																			.getImage().getScaledInstance(HEIGHT, HEIGHT, Image.SCALE_SMOOTH));
	private static ImageIcon					TICK_ICON			= new ImageIcon(new ImageIcon(BulletPanel.class.getResource("/tick_icon.png"))
																			.getImage().getScaledInstance(HEIGHT, HEIGHT, Image.SCALE_SMOOTH));
	private final JLabel						fileNameLabel;
	private final JLabel						crossLabel;
	private final JLabel						tickLabel;
	private final JLabel						questionMarkLabel;

	private final Model							model;

	public BulletPanel(Model model)
	{
		super(null);
		this.model = model;
		setSize(XmldsvApplication.WINDOW_WIDTH, HEIGHT);
		crossLabel = createIconLabel(CROSS_ICON);
		tickLabel = createIconLabel(TICK_ICON);
		questionMarkLabel = createIconLabel(QUESTION_MARK_ICON);
		// Every bullet starts with the cross icon, and subclasses switch it later.
		switchToCrossLabel();
		if (getButtonName() != null)
		{
			final JButton button = new JButton("");
			button.setSize(BUTTON_WIDTH, HEIGHT);
			add(button);
			button.addActionListener(createActionListener());
			model.addLanguageChangeListener(new Model.LanguageChangeListener()
			{
				@Override
				public void languageChanged()
				{
					button.setText(getButtonName().resolve(BulletPanel.this.model.getCurrentLanguage()));
				}
			});
			fileNameLabel = new JLabel();
			// With the 160-pixel button the label starts at x = 165 and is WINDOW_WIDTH - 202
			// wide, so it ends 5 pixels left of the icon at WINDOW_WIDTH - 32.
			fileNameLabel.setSize(XmldsvApplication.WINDOW_WIDTH - (button.getWidth() + HEIGHT + FILE_LABEL_MARGIN_X * 2), HEIGHT);
			fileNameLabel.setLocation(button.getWidth() + FILE_LABEL_MARGIN_X, 0);
			add(fileNameLabel);
		}
		else
		{
			fileNameLabel = null;
		}
	}

	private JLabel createIconLabel(ImageIcon imageIcon)
	{
		JLabel label = new JLabel(imageIcon);
		label.setSize(HEIGHT, HEIGHT);
		// All three icon labels share this spot at the right edge, and the switch methods keep
		// exactly one of them attached.
		label.setLocation(XmldsvApplication.WINDOW_WIDTH - HEIGHT, 0);
		return label;
	}

	public abstract ResourceKey getButtonName();

	public abstract ActionListener createActionListener();

	protected void switchToCrossLabel()
	{
		// Removing a label that is not a child does nothing, so each switch works whichever icon
		// is currently shown.
		remove(tickLabel);
		remove(questionMarkLabel);
		add(crossLabel);
	}

	protected void switchToTickLabel()
	{
		remove(crossLabel);
		remove(questionMarkLabel);
		add(tickLabel);
	}

	protected void switchToQuestionMarkLabel()
	{
		remove(tickLabel);
		remove(crossLabel);
		add(questionMarkLabel);
	}

	protected void setFileNameLabel(File file)
	{
		// Paths longer than 30 characters are cut to 27 characters plus an ellipsis, and a null
		// file clears the label. Requires a panel built with a button caption key, since only then
		// does the label exist.
		fileNameLabel.setText(file == null ? "" : StringUtils.abbreviate(file.getAbsolutePath(), 30));
	}

	protected Model getModel()
	{
		return model;
	}
}
