package se.lanvaro.xmldsv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class XmldsvApplicationTest
{
	private static List<String> texts(Container container, List<AbstractButton> buttons)
	{
		List<String> texts = new ArrayList<>();
		for (Component component : container.getComponents())
		{
			if (component instanceof AbstractButton)
			{
				buttons.add((AbstractButton) component);
				texts.add(((AbstractButton) component).getText());
			}
			else if (component instanceof JLabel)
			{
				texts.add(((JLabel) component).getText());
			}
			else if (component instanceof Container)
			{
				texts.addAll(texts((Container) component, buttons));
			}
		}
		return texts;
	}

	@Test
	public void startsInGermanAndSwitchesToEnglish() throws Exception
	{
		XmldsvApplication.main(new String[0]);
		JFrame frame = null;
		for (Frame candidate : Frame.getFrames())
		{
			if (candidate.isVisible())
			{
				frame = (JFrame) candidate;
			}
		}
		assertEquals("XMLSig-Prüfer", frame.getTitle());
		List<AbstractButton> buttons = new ArrayList<>();
		assertTrue(texts(frame.getContentPane(), buttons).containsAll(
				List.of("XML-Datei öffnen", "Zertifikat wählen", "Bitte XML-Datei und Zertifikat wählen", "Ende")));
		for (AbstractButton button : buttons)
		{
			if (button.getText().equals("English"))
			{
				SwingUtilities.invokeAndWait(button::doClick);
			}
		}
		assertEquals("XMLSig Tool", frame.getTitle());
		assertTrue(texts(frame.getContentPane(), new ArrayList<>()).containsAll(
				List.of("Select XML file", "Select certificate", "Please select an XML file and a certificate", "Quit")));
		frame.dispose();
	}

	@Test
	public void resultAndWarningsRowsShowTheModel() throws Exception
	{
		Model model = new Model();
		ResultPanel resultPanel = new ResultPanel(model);
		WarningsPanel warningsPanel = new WarningsPanel(model);
		model.setCurrentLanguage(SupportedLanguage.ENGLISH);
		model.readCertificate(ModelTest.resource("certificate.pem"));
		model.readXml(ModelTest.resource("signed.xml"));
		assertTrue(texts(resultPanel, new ArrayList<>()).contains("The signature is valid"));
		assertEquals(List.of(), texts(warningsPanel, new ArrayList<>()));

		model.readCertificate(ModelTest.resource("other-certificate.pem"));
		assertTrue(texts(resultPanel, new ArrayList<>()).contains("The signature is not valid"));
		assertEquals(List.of("Warnings: ", "Subject name mismatch"), texts(warningsPanel, new ArrayList<>()));
	}

	@Test
	public void everyTextResolvesInEveryLanguage()
	{
		for (SupportedLanguage language : SupportedLanguage.values())
		{
			for (ResourceKey key : ResourceKey.values())
			{
				String text = key.resolve(language);
				assertFalse(text == null || text.isBlank(), key + " in " + language);
			}
		}
	}
}
