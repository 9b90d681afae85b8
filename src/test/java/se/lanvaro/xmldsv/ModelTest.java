/*
 * Tests that Model reports its validation state and warnings correctly as an XML file and a
 * certificate are loaded in either order. The inputs are the class-path resources, or edited
 * copies of them written to a JUnit temporary directory. Each read method returns null on success
 * or the ResourceKey of an error, and an error returns the state to the initial prompt.
 */
package se.lanvaro.xmldsv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ModelTest
{
	@TempDir
	Path	tempDir;

	static File resource(String name) throws Exception
	{
		// The leading slash makes the lookup start at the class-path root rather than at this
		// class's package.
		return new File(ModelTest.class.getResource("/" + name).toURI());
	}

	static String signedXml() throws Exception
	{
		return Files.readString(resource("signed.xml").toPath());
	}

	/** The signed document wrapped in an outer element, so that the signature holds only for the inner one. */
	static String wrappedXml() throws Exception
	{
		// The XML declaration is removed because one inside the outer element would make the
		// document malformed.
		return "<outer>" + signedXml().replaceFirst("<\\?xml[^>]*\\?>", "") + "</outer>";
	}

	private File write(String content) throws Exception
	{
		// Each call creates a new, uniquely named file, so a test can keep several variants side
		// by side.
		return Files.writeString(Files.createTempFile(tempDir, "doc", ".xml"), content).toFile();
	}

	private static void assertResult(Model model, ResourceKey validationState, ResourceKey... warnings)
	{
		assertEquals(validationState, model.getValidationState());
		// List.of with no arguments is empty, so omitting the warnings asserts that there are
		// none, and the order of the warnings matters.
		assertEquals(List.of(warnings), model.getWarnings());
	}

	@Test
	public void validInEitherOrder() throws Exception
	{
		Model model = new Model();
		// A null return means the read succeeded, but the state stays at the prompt until both
		// inputs are present.
		assertNull(model.readXml(resource("signed.xml")));
		assertResult(model, ResourceKey.SELECT_XML_FILE_AND_CERTIFICATE);
		assertNull(model.readCertificate(resource("certificate.pem")));
		assertResult(model, ResourceKey.SIGNATURE_IS_VALID);

		model = new Model();
		assertNull(model.readCertificate(resource("certificate.pem")));
		assertResult(model, ResourceKey.SELECT_XML_FILE_AND_CERTIFICATE);
		assertNull(model.readXml(resource("signed.xml")));
		assertResult(model, ResourceKey.SIGNATURE_IS_VALID);
	}

	@Test
	public void notValid() throws Exception
	{
		Model model = new Model();
		model.readCertificate(resource("certificate.pem"));
		// Changing the amount alters the content while the signature stays the same, so
		// verification must fail.
		assertNull(model.readXml(write(signedXml().replace("<amount>3<", "<amount>4<"))));
		assertResult(model, ResourceKey.SIGNATURE_IS_NOT_VALID);

		model.readXml(resource("signed.xml"));
		assertNull(model.readCertificate(resource("other-certificate.pem")));
		// A different certificate both breaks verification and no longer matches the subject name
		// in the document.
		assertResult(model, ResourceKey.SIGNATURE_IS_NOT_VALID, ResourceKey.SUBJECT_NAME_MISMATCH);

		// The signature element alone, as the document's root
		assertNull(model.readXml(write(signedXml().replaceFirst("(?s).*(<ds:Signature .*</ds:Signature>).*", "$1"))));
		// With the signed content gone the signature still fails, and the subject comparison still
		// runs against the other certificate.
		assertResult(model, ResourceKey.SIGNATURE_IS_NOT_VALID, ResourceKey.SUBJECT_NAME_MISMATCH);
	}

	@Test
	public void validWithWarnings() throws Exception
	{
		Model model = new Model();
		model.readCertificate(resource("certificate.pem"));
		// Editing only the subject name leaves the signature valid but produces a mismatch
		// warning.
		assertNull(model.readXml(write(signedXml().replace("CN=Test Signer", "CN=Someone Else"))));
		assertResult(model, ResourceKey.SIGNATURE_IS_VALID, ResourceKey.SUBJECT_NAME_MISMATCH);

		// A subject that is not a distinguished name is reported as a mismatch rather than as a
		// read error.
		assertNull(model.readXml(write(signedXml().replace("CN=Test Signer,C=SE", "Test Signer"))));
		assertResult(model, ResourceKey.SIGNATURE_IS_VALID, ResourceKey.SUBJECT_NAME_MISMATCH);

		assertNull(model.readXml(write(wrappedXml())));
		// The signature still verifies on the inner element, but because that element is not the
		// document root a warning is raised.
		assertResult(model, ResourceKey.SIGNATURE_IS_VALID, ResourceKey.WRONG_ROOT);
	}

	@Test
	public void errorsResetTheResult() throws Exception
	{
		Model model = new Model();
		model.readCertificate(resource("certificate.pem"));
		String xml = signedXml();
		// Each row pairs a bad input with its expected error: a missing file, a document cut in
		// half, one with no signature, and one whose X509SubjectName element is removed.
		Object[][] xmlErrors = { { new File(tempDir.toFile(), "missing.xml"), ResourceKey.FILE_NOT_FOUND },
				{ write(xml.substring(0, xml.length() / 2)), ResourceKey.ERROR_PARSING_XML },
				{ write("<order><item>Toad</item></order>"), ResourceKey.NO_SIGNATURE_ELEMENT_FOUND },
				{ write(xml.replaceFirst("<ds:X509SubjectName>.*</ds:X509SubjectName>", "")), ResourceKey.NO_SUBJECT_FOUND } };
		for (Object[] xmlError : xmlErrors)
		{
			// A valid result is restored first, so each error is shown to reset a result that had
			// been valid.
			model.readXml(resource("signed.xml"));
			assertResult(model, ResourceKey.SIGNATURE_IS_VALID);
			assertEquals(xmlError[1], model.readXml((File) xmlError[0]));
			assertResult(model, ResourceKey.SELECT_XML_FILE_AND_CERTIFICATE);
		}

		// A file that is not PEM, here the XML itself, must fail as a certificate.
		Object[][] certificateErrors = { { resource("signed.xml"), ResourceKey.ERROR_READING_CERTIFICATE },
				{ new File(tempDir.toFile(), "missing.pem"), ResourceKey.FILE_NOT_FOUND } };
		model.readXml(resource("signed.xml"));
		for (Object[] certificateError : certificateErrors)
		{
			model.readCertificate(resource("certificate.pem"));
			assertResult(model, ResourceKey.SIGNATURE_IS_VALID);
			assertEquals(certificateError[1], model.readCertificate((File) certificateError[0]));
			assertResult(model, ResourceKey.SELECT_XML_FILE_AND_CERTIFICATE);
		}
	}
}
