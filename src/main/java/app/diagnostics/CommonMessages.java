/*
 * Holds the application's translatable strings as public static fields that Eclipse NLS fills in
 * when the class is initialized. The bundle base name is built first, from the package name plus a
 * suffix recovered by unmask. The static block at the end then passes that name and this class to
 * NLS.initializeMessages, which gives each field the value of the bundle key with the same name.
 * Static initializers run in textual order, so BUNDLE_NAME is set before the block uses it.
 */
package app.diagnostics;

import org.eclipse.osgi.util.NLS;

/**
 * Messages used both internally as well as possibly to end users
 */
public class CommonMessages extends NLS {
	/**
	 * The unmasked suffix is appended with no separator added here, so everything after the
	 * package name comes from the constant; changing the constant means masking the new text with
	 * the same scheme that unmask reverses.
	 */
	private static final String BUNDLE_NAME = CommonMessages.class.getPackage().getName() + unmask("\u0016ul\u0011z{z]k");
	
	/**
	 * Private because the class is used only through its static fields, which NLS assigns without
	 * needing an instance.
	 */
	private CommonMessages() {
		// Do not allow instantiation
	}

	/**
	 * Removes the character mask from an embedded string constant.
	 */
	private static String unmask(final String masked) {
		// Works on a fresh array, since toCharArray returns a new copy and the constant String
		// itself cannot change.
		final char[] chars = masked.toCharArray();
		int i = 0;
		// A do-while runs its body before testing the length, so the argument must hold at least
		// one character or chars[0] would be out of bounds.
		do {
			final int mask;
			// The mask cycles through seven values by position, so index 7 reuses the index-0
			// mask, index 8 the index-1 mask, and so on.
			switch (i % 7) {
			case 0:
				mask = 112;
				break;
			case 1:
				mask = 80;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 42;
				break;
			case 4:
				mask = 65;
				break;
			case 5:
				mask = 82;
				break;
			// The default branch covers remainder 6, the last slot of the seven-step cycle.
			default:
				mask = 85;
				break;
			}
			// Each character is XORed with 72 ^ mask; for index 0 that is 72 ^ 112 = 56, for index
			// 1 it is 72 ^ 80 = 24. XORing twice with the same value restores the input, so one
			// routine both masks and unmasks, and since every such value is below 128 only the low
			// seven bits of a character change.
			chars[i] = (char) (chars[i] ^ (72 ^ mask));
			i++;
		} while (i < chars.length);
		// intern returns the pooled instance for this text, so equal unmasked strings share one
		// object.
		return new String(chars).intern();
	}

	/**
	 * Each public static String from here on is assigned by NLS.initializeMessages from the bundle
	 * key spelled exactly like the field, so renaming only the field or only its key breaks the
	 * pairing.
	 */
	public static String DiagramFileNameValidator_messageNameExists;
	
	/**
	 * The fields stay non-final so NLS can set them reflectively; reading any of them triggers
	 * class initialization first, so callers see them only after the static block has run.
	 */
	public static String BackupDbOperation_creatingBackupTaskName;
	public static String CopyFileOperation_copyingFileTaskName;
	public static String CopyFolderOperation_copyingFolderTaskName;
	public static String DeleteFileOperation_deletingFileTaskName;
	public static String DeleteFolderOperation_deletingFolderTaskName;
	public static String LoadLibraryOperation_loadingLibraryTaskName;
	public static String MoveFileOperation_movingFileTaskName;
	public static String MoveFolderOperation_movingFolderTaskName;
	public static String RemovePreviousDbBackupsOperation_removingBackupsTaskName;
	public static String ShowPerspectiveOperation_openingPerspectiveTaskName;

	/**
	 * Blank-line groups are for readers only: NLS matches purely by name, so field order has no
	 * effect on which value a field receives.
	 */
	public static String CopyFilesHandler_title;
	public static String CopyFilesHandler_fileDialogText;
	public static String CopyFilesHandler_folderDialogMessage;
	public static String CopyFilesHandler_targetDialogMessage;
	public static String CopyFilesHandler_replaceQuestionMessage;
	
	public static String ShowLocationInNativeFileViewer_errorMessageOpenLocation;
	
	public static String ExportDiagramWatermarkWizardPage_description;
	public static String ExportDiagramWatermarkWizardPage_title;	
	
	public static String ExportDiagramWatermarkWizardPage_labelAddWatermark;
	public static String ExportDiagramWatermarkWizardPage_labelAddWatermarkTooltip;
	public static String ExportDiagramWatermarkWizardPage_labelRotationSection;
	public static String ExportDiagramWatermarkWizardPage_labelUserTextSection;
	public static String ExportDiagramWatermarkWizardPage_labelWatermarkSection;
	public static String ExportDiagramWatermarkWizardPage_messagePublisherRequiredForWatermarking;
	public static String ExportDiagramWatermarkWizardPage_FontTooltip;
	public static String ExportDiagramWatermarkWizardPage_FontSizeTooltip;
	public static String ExportDiagramWatermarkWizardPage_labelImageSection;
	public static String ExportDiagramWatermarkWizardPage_tilingRepeatWatermarkLabel;
	public static String ExportDiagramWatermarkWizardPage_tilingRepeatWatermarkTooltip;
	public static String ExportDiagramWatermarkWizardPage_tilingHorizontalSpacingLabel;
	public static String ExportDiagramWatermarkWizardPage_tilingVerticalSpacingLabel;
	public static String ExportDiagramWatermarkWizardPage_opacityLabel;
	public static String ExportDiagramWatermarkWizardPage_imagePositionLabel;
	public static String ExportDiagramWatermarkWizardPage_imagePositionTooltip;
	public static String ExportDiagramWatermarkWizardPage_imageAlignmentLabel;	
	
	/**
	 * Keys are case-sensitive, so a name such as ExportDiagramWatermarkWizardPage_FontTooltip must
	 * match its bundle key letter for letter, capitals included.
	 */
	public static String ExportDiagramWatermarkWizardPage_imagePositionAbove;
	public static String ExportDiagramWatermarkWizardPage_imagePositionBelow;
	public static String ExportDiagramWatermarkWizardPage_imagePositionLeft;
	public static String ExportDiagramWatermarkWizardPage_imagePositionRight;
	
	public static String EditorUtils_dialogSaveEditorsTitle;
	public static String EditorUtils_dialogSaveEditorsMessage;

	public static String DiagramFileProperties_fileFilterName;
	public static String ZipFileProperties_fileFilterName;
	
	public static String FolderNameValidator2_messageInvalidCharacter;
	public static String FolderNameValidator2_messageNameExists;

	public static String ItemSelectionWidgetBuilder_buttonDeselectAll;
	public static String ItemSelectionWidgetBuilder_buttonDown;
	public static String ItemSelectionWidgetBuilder_buttonEnd;
	public static String ItemSelectionWidgetBuilder_buttonSelectAll;
	public static String ItemSelectionWidgetBuilder_buttonTop;
	public static String ItemSelectionWidgetBuilder_buttonUp;
	public static String ItemSelectionWidgetBuilder_messageNothingSelected;

	public static String MessageDialogWithLink_openPreferencesMessage;
	public static String MessageDialogWithLink_recoverLabel;
	/**
	 * Fields whose names end in URL get whatever text the bundle holds for that key; nothing in
	 * this class checks the form of that text.
	 */
	public static String MessageDialogWithLink_reportIssueURL;
	public static String MessageDialogWithLink_reportIssueMessage;
	public static String MessageDialogWithLink_warningTitle;	

	public static String CommandUtil_dialogRunCommandErrorTitle;
	public static String CommandUtil_dialogRunCommandErrorMessage;	

	public static String GalleryItemTooltipHelper_thumbnailLoadFailure;
	
	public static String ImageUtil_fileDialogSelectImageText;
	
	public static String ImageUtil_imageLoadErrorTitle;
	public static String ImageUtil_imageLoadErrorMessage;
	public static String ImageUtil_couldNotLoadImageErrorMessage;

	public static String NeckDiagramsSplashHandler_messageRegisteredTo;
	
	public static String CustomPageSizeDialog_groupUnits;
	public static String CustomPageSizeDialog_labelHeight;
	public static String CustomPageSizeDialog_labelWidth;
	public static String CustomPageSizeDialog_title;
	
	public static String PageSizeDescriptor_custom;	
	
	public static String PromotionalDialog_defaultMessage;
	public static String PromotionalDialog_backupDiscCheckbox;
	public static String PromotionalDialog_backupDiscTellMeMoreLink;
	public static String PromotionalDialog_backupDiscTellMeMoreLinkURL;

	public static String AbstractLicenseDialog_dialogRegistrationErrorMessage;
	public static String AbstractLicenseDialog_dialogRegistrationErrorTitle;
	public static String AbstractLicenseDialog_dialogRegistrationFailedMessageServerSlowNotYetProceessed;
	public static String AbstractLicenseDialog_dialogRegistrationSuccessfulMessage;
	public static String AbstractLicenseDialog_dialogRegistrationSuccessfulTitle;
	
	public static String BuyNowDialog_buttonBuy;
	public static String BuyNowDialog_buttonCancel;
	public static String BuyNowDialog_textTop;
	
	public static String TrialExpiredDialog_message; 
	public static String TrialExpiredDialog_title;
	public static String TrialExpiredDialog_buttonExit;

	public static String NagDialog_buttonContinueTrial; 
	public static String NagDialog_title;	
	
	public static String VersionPromotionalDialog_defaultURL;
	public static String VersionPromotionalDialog_buttonText;
	public static String VersionPromotionalDialog_formTitle;
	
	public static String AboutDialog_title;
	public static String AboutNeckDiagramsDialog_confirmOverwriteMessage;
	public static String AboutNeckDiagramsDialog_exportLogLabel;
	public static String AboutNeckDiagramsDialog_exportLogTitle;	
	public static String AboutNeckDiagramsDialog_messageLicensePro;
	public static String AboutNeckDiagramsDialog_messageLicensePublisher;
	public static String AboutNeckDiagramsDialog_messageLicenseStandard;
	public static String AboutNeckDiagramsDialog_messageLicenseUnregistered;
	public static String AboutNeckDiagramsDialog_messageLicenseUnknown;
	public static String AboutNeckDiagramsDialog_messageRegisteredTo;
	
	public static String RegistrationFailureDetails_unknownFailureReasonMessage;

	public static String LicenseCodePageAdapter_buyProLicenseMessage;
	public static String LicenseCodePageAdapter_buyPublisherLicenseMessage;	
	
	public static String LicenseCodePageAdapter_commonLicenseCodeFooterMessage;
	public static String LicenseCodePageAdapter_contactSupportURL;
	public static String LicenseCodePageAdapter_licenseCodeHeaderMessage;
	public static String LicenseCodePageAdapter_upgradeLicenseHeaderMessage;

	/**
	 * Digits and capitals inside names such as ND1 and ND2 are part of the key and must appear the
	 * same way in the bundle.
	 */
	public static String LicenseCodePageAdapter_ND1LicenseCodeHeaderMessage;
	public static String LicenseCodePageAdapter_ND2LicenseCodeHeaderMessage;
	public static String LicenseCodePageAdapter_ND1UpgradeLicenseCodeHeaderMessage;
	public static String LicenseCodePageAdapter_ND1LicenseCodeFooterMessage;
	
	public static String LicenseWizardDialog_unlockButtonText;
	
	public static String LicenseCodeFieldHelper_infoPopupLicenseTextPastedIn;
	public static String LicenseCodeFieldHelper_infoPopupIncompatibleLicenseTextPastedIn;
	public static String LicenseCodeFieldHelper_infoPopupNoLicenseTextFound;
	
	public static String LicenseCodePage_deleteButtonTooltip;
	public static String LicenseCodePage_pasteButtonTooltip;
	public static String LicenseCodePage_licenseCodeLabelText;
	
	public static String UpgradeLicenseCodePage_deleteButtonTooltip;
	public static String UpgradeLicenseCodePage_pasteButtonTooltip;
	public static String UpgradeLicenseCodePage_licenseCodeLabel;
	
	public static String RegistrationWizard_registeringLicenseTaskName;
	public static String RegistrationWizard_title;
	
	public static String UpgradeWizard_title;
	public static String UpgradeWizard_ugradingLicenseTaskName;

	public static String ErrorReportDialog2_additionalInfoLabelText;
	public static String ErrorReportDialog2_additionalInfoPrompt;
	public static String ErrorReportDialog2_contactLabelText;
	public static String ErrorReportDialog2_infoLabelText;
	public static String ErrorReportDialog2_invalidEmailAddressLabelText;
	public static String ErrorReportDialog2_messageLabelText;
	public static String ErrorReportDialog2_submissionErrorMessage;
	public static String ErrorReportDialog2_submissionErrorSucceeded;
	public static String ErrorReportDialog2_submissionErrorSucceededNotCurrentVersion;	
	public static String ErrorReportDialog2_submissionErrorTitle;
	public static String ErrorReportDialog2_submitButtonText;
	public static String ErrorReportDialog2_toggleDetailsButtonHideText;
	public static String ErrorReportDialog2_toggleDetailsButtonShowText;
	public static String ErrorReportDialog2_userEmailAddressPrompt;

	public static String IllegalUpgrade_bothND1andND2LicensesInvalid;
	public static String IllegalUpgrade_incorrectLicenseTypesCannotUpgrade;
	public static String IllegalUpgrade_invalidND2TierUpgradeLicense;
	public static String IllegalUpgrade_nd1LicenseInvalid;
	public static String IllegalUpgrade_nd2LicenseInvalid;
	public static String IllegalUpgrade_nd2LicenseIsFullNotUpgrade;
	public static String IllegalUpgrade_nd1TypePro;
	public static String IllegalUpgrade_nd1TypeStandard;
	public static String IllegalUpgrade_registrationWithOnlyAnND1License;
	public static String IllegalUpgrade_registrationWithOnlyAnND1LicenseInfoURL;
	public static String IllegalUpgrade_unknownLicenseType;	
	
	/**
	 * A field whose key is absent from the bundle still gets a non-null placeholder message from
	 * NLS, so reads after initialization never return null for these fields.
	 */
	public static String LicenseTypeDescription_fullPro;
	public static String LicenseTypeDescription_fullPublisher;
	public static String LicenseTypeDescription_fullStandard;
	
	public static String LicenseTypeDescription_nd1ProToND2PublisherUpgrade;
	public static String LicenseTypeDescription_nd1ProToND2Upgrade;
	public static String LicenseTypeDescription_nd1StandardToND2Upgrade;
	public static String LicenseTypeDescription_nd2ProTierToPublisherUpgrade;
	public static String LicenseTypeDescription_nd2StandardTierToProUpgrade;
	
	public static String LicenseTypeDescription_unknownLicenseType;
	
	public static String NewFolderCreator_errorDialogMessage;
	public static String NewFolderCreator_jobName;
	
	public static String NewFolderNameInputDialog_inputNameDialogMessage;
	public static String NewFolderNameInputDialog_inputNameDialogTitle;	
	public static String NewFolderNameInputDialog_createNewDiagramButtonName;
	
	public static String RegistrationResult_communicationsErrorMessage;
	public static String RegistrationResult_errorStoringLicenseMessage;
	public static String RegistrationResult_licenseCodeIsUpgradeMessage;
	public static String RegistrationResult_licenseCodeIsTierUpgradeMessage;
	public static String RegistrationResult_registrationFailedMessage;
	
	public static String CommonMessages_messageSavingToBackupsFolderDisallowed;
	public static String CommonMessages_saveDiagramAs;
	
	public static String BackupLibraryOperation_backingUpLibraryTaskName;
	
	/**
	 * A new message needs a field here that is public, static and not final, plus a bundle key of
	 * the same name; NLS assigns only fields with those modifiers.
	 */
	public static String SharedMessage_HowToResolveInvalidDataFolderProtectedLocationMessage;
	
	static {
		// Runs once at first initialization, after BUNDLE_NAME is computed; NLS loads the
		// properties for that base name, preferring the variant for the current locale, and writes
		// each matching value into the field of the same name.
		NLS.initializeMessages(BUNDLE_NAME, CommonMessages.class);
	}

}
