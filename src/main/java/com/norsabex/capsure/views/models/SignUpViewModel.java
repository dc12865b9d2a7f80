/*
 * Collects the sign-up form fields and turns them into a RegisterRequest; the name field holds the
 * email address that isNameValid checks and toProfileUpdate sends.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;
import android.net.Uri;

import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.utils.EmailValidator;
import com.norsabex.capsure.utils.SpanTextUtils;

public class SignUpViewModel {
    public final ObservableField<String> name = new ObservableField<>("");
    public final ObservableField<String> password = new ObservableField<>("");
    public final ObservableField<String> firstName = new ObservableField<>();
    public final ObservableField<String> lastName = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    public final ObservableField<Uri> avatarUri = new ObservableField<>();
    public final ObservableField<Boolean> notificationsEnabled = new ObservableField<>(true);
    public String email = null;

    public boolean isNameValid() {
        return EmailValidator.isValidEmail(this.name.get().trim());
    }

    /**
     * At least six characters are required; the password is not trimmed, so spaces count.
     */
    public boolean isPasswordValid() {
        String password = this.password.get();
        return !password.isEmpty() && password.length() >= 6;
    }

    public boolean hasFirstName() {
        return this.firstName.get() != null && !this.firstName.get().isEmpty();
    }

    public boolean hasLastName() {
        return this.lastName.get() != null && !this.lastName.get().isEmpty();
    }

    /**
     * toProfileUpdate only calls this once hasFirstName and hasLastName both hold.
     */
    public String getFullName() {
        return this.firstName.get() + " " + this.lastName.get();
    }

    /**
     * Returns the trimmed description, or null when SpanTextUtils.isNotEmpty rejects it;
     * toProfileUpdate sends this as the username.
     */
    public String getDescription() {
        return SpanTextUtils.isNotEmpty(this.description.get()) ? description.get().trim() : null;
    }

    /**
     * Email is trimmed but the password is sent as typed; the full name is set only when both
     * parts are present, so a missing part leaves name unset.
     */
    public RegisterRequest toProfileUpdate() {
        RegisterRequest profileUpdate = new RegisterRequest();
        profileUpdate.email = this.name.get().trim();
        profileUpdate.password = password.get();

        if (hasFirstName() && hasLastName())
            profileUpdate.name = getFullName();

        profileUpdate.username = getDescription();

        return profileUpdate;
    }
}
