/*
 * Holds one answer option of a feedback question as Gson parses it: the id that goes back in the
 * answer when the option is chosen, its label, and two flags.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

/**
 * One answer option of a FeedBackQuestions entry.
 */
public class FeedBackQuestionOptions {

	@SerializedName(value = "OptionId")
	private String optionId;
	@SerializedName(value = "OptionText")
	private String optionText;
	/**
	 * Both flags stay false when the server leaves them out.
	 */
	@SerializedName(value = "IsDefault")
	private boolean isDefault;
	@SerializedName(value = "OverrideOptions")
	private boolean overrideOptions;

	public String getOptionId() {
		return optionId;
	}

	public String getOptionText() {
		return optionText;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isOverrideOptions() {
		return overrideOptions;
	}
}
