/*
 * Carries the nine non-null, read-only strings of a registration request. hashCode folds the
 * fields in declaration order, which keeps it consistent with the data-class equals over the same
 * fields.
 */
package com.zentafen.nsagsdk.remote.params

data class RegisterParams(
	val email: String,
	val name: String,
	val fullName: String,
	val idCardNo: String,
	val mobilePhone: String,
	val sex: String,
	val password: String,
	val confirmPassword: String,
	val captcha: String
) {
	override fun hashCode(): Int {
		// Each step multiplies the running value by 31 and adds the next field's hash, so email's
		// hash ends up scaled by 31 to the eighth power and captcha's by one; Int overflow wraps
		// silently.
		var hashCast2: Int = email.hashCode()
		hashCast2 *= 31
		hashCast2 += name.hashCode()
		hashCast2 *= 31
		hashCast2 += fullName.hashCode()
		hashCast2 *= 31
		hashCast2 += idCardNo.hashCode()
		hashCast2 *= 31
		hashCast2 += mobilePhone.hashCode()
		hashCast2 *= 31
		hashCast2 += sex.hashCode()
		hashCast2 *= 31
		hashCast2 += password.hashCode()
		hashCast2 *= 31
		hashCast2 += confirmPassword.hashCode()
		hashCast2 *= 31
		hashCast2 += captcha.hashCode()
		return hashCast2
	}

	override fun toString(): String {
		val builder = StringBuilder()
		builder.append("RegisterParams(")
		builder.append("email=")
		builder.append(email)
		builder.append(", ")
		builder.append("name=")
		builder.append(name)
		builder.append(", ")
		builder.append("fullName=")
		builder.append(fullName)
		builder.append(", ")
		builder.append("idCardNo=")
		builder.append(idCardNo)
		builder.append(", ")
		builder.append("mobilePhone=")
		builder.append(mobilePhone)
		builder.append(", ")
		builder.append("sex=")
		builder.append(sex)
		builder.append(", ")
		builder.append("password=")
		builder.append(password)
		builder.append(", ")
		builder.append("confirmPassword=")
		builder.append(confirmPassword)
		builder.append(", ")
		builder.append("captcha=")
		builder.append(captcha)
		builder.append(')')
		return builder.toString()
	}
}
