/*
 * Bullet step for choosing a certificate file: the chooser filters on the cer, der and pem
 * extensions, the model parses the chosen file, and the icon and file-name label show whether it
 * loaded. A failed load clears the label, shows the cross and reports the localized error in a
 * dialog.
 */
package se.lanvaro.xmldsv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class CertificatePanel extends BulletPanel
{
	private final XmldsigFileChooser	fileChooser;

	public CertificatePanel(Model model)
	{
		super(model);
		fileChooser = new XmldsigFileChooser(model, ResourceKey.CERTIFICATE_FILES_DESCRIPTION, "cer", "der", "pem");
	}

	@Override
	public ResourceKey getButtonName()
	{
		return ResourceKey.SELECT_CERTIFICATE;
	}

	@Override
	public ActionListener createActionListener()
	{
		return new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (fileChooser.showOpenDialog(CertificatePanel.this) == JFileChooser.APPROVE_OPTION)
				{
					File file = fileChooser.getSelectedFile();
					ResourceKey result = getModel().readCertificate(file);
					// A null result from the model means success, and any other key names the
					// error to show.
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
						JOptionPane.showMessageDialog(CertificatePanel.this, result.resolve(getModel().getCurrentLanguage()), "Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		};
	}
}
