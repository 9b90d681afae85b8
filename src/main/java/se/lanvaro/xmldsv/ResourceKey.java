/*
 * Lists the localizable texts of the user interface. Each constant is tied to a key that is looked
 * up in a language's strings, or, for ABOUT_DIALOG, names a whole per-language file.
 */
package se.lanvaro.xmldsv;

public enum ResourceKey
{
	LANGUAGE_NAME("language.name"), APPLICATION_TITLE("application.title"), FILE_NOT_FOUND("file.not.found"), NO_SIGNATURE_ELEMENT_FOUND(
			"no.signature.element.found"), NO_SUBJECT_FOUND("no.subject.found"), ERROR_PARSING_XML("error.parsing.xml"), NOT_X509("not.an.x509.certificate"), ERROR_READING_CERTIFICATE(
			"error.reading.certificate"), SELECT_CERTIFICATE("select.certificate"), SELECT_XML_FILE("select.xml.file"), SELECT_XML_FILE_AND_CERTIFICATE(
			"select.xml.file.and.certificate"), SIGNATURE_IS_VALID("signature.is.valid"), SIGNATURE_IS_NOT_VALID("signature.is.not.valid"), WARNINGS(
			"warnings"), SUBJECT_NAME_MISMATCH("subject.name.mismatch"), SUBJECT_NAME_MISMATCH_INFO("subject.name.mismatch.info"), WRONG_ROOT("wrong.root"), WRONG_ROOT_INFO(
			"wrong.root.info"), CERTIFICATE_FILES_DESCRIPTION("certificate.files.description"), SIGNED_XML_FILES_DESCRIPTION("signed.xml.files.description"), QUIT(
			"quit"), ABOUT("about"), ABOUT_DIALOG("about_dialog.html", true);

	private final String	key;

	/**
	 * True when the key is a file name read through SupportedLanguage.getFile instead of a
	 * property key.
	 */
	private final boolean	separateFile;

	private ResourceKey(String key)
	{
		this(key, false);
	}

	private ResourceKey(String key, boolean separateFile)
	{
		this.key = key;
		this.separateFile = separateFile;
	}

	public String resolve(SupportedLanguage lang)
	{
		// For example, ABOUT_DIALOG in ENGLISH reads the resource about_dialog_en.html, and other
		// keys return null when the language's properties lack them.
		return separateFile ? lang.getFile(key) : lang.getStrings().getProperty(key);
	}
}
