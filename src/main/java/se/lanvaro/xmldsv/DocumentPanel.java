/*
 * Bullet step for choosing a signed XML file, working like the certificate step: the chooser
 * filters on the xml extension, the model parses the file, and the icon and file-name label show
 * the outcome, with a localized error dialog on failure.
 */
package se.lanvaro.xmldsv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class DocumentPanel extends BulletPanel
{
	private final XmldsigFileChooser	fileChooser;

	public DocumentPanel(Model model)
	{
		super(model);
		fileChooser = new XmldsigFileChooser(model, ResourceKey.SIGNED_XML_FILES_DESCRIPTION, "xml");
	}

	@Override
	public ResourceKey getButtonName()
	{
		return ResourceKey.SELECT_XML_FILE;
	}

	@Override
	public ActionListener createActionListener()
	{
		return new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (fileChooser.showOpenDialog(DocumentPanel.this) == JFileChooser.APPROVE_OPTION)
				{
					File file = fileChooser.getSelectedFile();
					// By the time this returns, the model has already notified its file listeners,
					// so the result strip is updated before this icon changes.
					ResourceKey result = getModel().readXml(file);
					if (result == null)
					{
						setFileNameLabel(file);
						switchToTickLabel();
						repaint();
					}
					else
					{
						setFileNameLabel(null);
						switchToCrossLabel();
						repaint();
						JOptionPane.showMessageDialog(DocumentPanel.this, result.resolve(getModel().getCurrentLanguage()), "Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		};
	}
}
