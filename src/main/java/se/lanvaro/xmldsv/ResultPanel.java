/*
 * Bottom bullet that shows the model's validation outcome as an icon plus localized text, with no
 * button and no file-name label. File updates push the model's state into setValidationState, and
 * language changes only re-resolve the text, so the label shows the latest state in the current
 * language.
 */
package se.lanvaro.xmldsv;

import java.awt.event.ActionListener;

import javax.swing.JLabel;

public class ResultPanel extends BulletPanel
{
	private final JLabel		resultLabel				= new JLabel("");
	private ResourceKey			verificationStateDescription;

	public ResultPanel(Model model)
	{
		super(model);
		add(resultLabel);
		model.addLanguageChangeListener(new Model.LanguageChangeListener()
		{
			@Override
			public void languageChanged()
			{
				refreshResultText();
			}
		});
		model.addFileUpdatedListener(new Model.FileUpdatedListener()
		{
			@Override
			public void fileUpdated()
			{
				setValidationState(getModel().getValidationState());
				repaint();
			}
		});
		// Starts in the prompt state with the question-mark icon, matching the model before any
		// file is loaded.
		setValidationState(ResourceKey.SELECT_XML_FILE_AND_CERTIFICATE);
	}

	private void setValidationState(ResourceKey verificationStateDescription)
	{
		this.verificationStateDescription = verificationStateDescription;
		// Any other key keeps the current icon and only updates the text.
		if (verificationStateDescription == ResourceKey.SELECT_XML_FILE_AND_CERTIFICATE)
		{
			switchToQuestionMarkLabel();
		}
		else if (verificationStateDescription == ResourceKey.SIGNATURE_IS_NOT_VALID)
		{
			switchToCrossLabel();
		}
		else if (verificationStateDescription == ResourceKey.SIGNATURE_IS_VALID)
		{
			switchToTickLabel();
		}
		refreshResultText();
	}

	private void refreshResultText()
	{
		resultLabel.setText(verificationStateDescription.resolve(getModel().getCurrentLanguage()));
		resultLabel.setSize(resultLabel.getPreferredSize());
		// Centred vertically in the 32-pixel strip, so a label 16 pixels high lands at y = 8.
		resultLabel.setLocation(40, (getHeight() - resultLabel.getHeight()) / 2);
	}

	@Override
	public ResourceKey getButtonName()
	{
		return null;
	}

	@Override
	public ActionListener createActionListener()
	{
		return null;
	}
}
