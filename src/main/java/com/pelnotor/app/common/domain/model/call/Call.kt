/*
 * Call record whose data-class equality compares uuid, handle and target together.
 */
package com.pelnotor.app.common.domain.model.call

import java.util.UUID

data class Call(val uuid: UUID, val handle: String, val target: String)
