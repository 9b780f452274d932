package com.cyvanor.fms.services.style

import app.settings2.FileIo

/**
 * Splits [data] into consecutive pieces of [size] bytes, the last one shorter when the length is
 * not a multiple of [size]; empty data gives no piece. LookAndFeelService streams the logo in these
 * pieces, each small enough for one binder call.
 */
internal fun FileIo.chunk(data: ByteArray, size: Int): List<ByteArray> =
    (data.indices step size).map { start -> data.copyOfRange(start, minOf(start + size, data.size)) }
