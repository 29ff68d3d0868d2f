package com.lordera.sjsjh

import android.os.Environment
import com.lordera.sjsjh.utils.BooleanUtil
import com.lordera.sjsjh.utils.DateUtil
import com.lordera.sjsjh.utils.FileUtil
import com.lordera.sjsjh.utils.isNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @Test
    fun isNotNullRefusesNullAndEmpty() {
        assertFalse(isNotNull(null))
        assertFalse("".isNotNull())
        assertTrue(isNotNull("t"))
    }

    @Test
    fun memoryInfoIsUsedSpaceEndingInGB() {
        val dir = Environment.getDataDirectory()
        ShadowStatFs.registerStats(dir, 1_000_000, 750_000, 750_000)
        val info = FileUtil.getMemoryInfo(RuntimeEnvironment.getApplication(), dir)
        assertTrue(info.endsWith(" GB"))
        // 750,000 free of 1,000,000 blocks leaves 250,000 used × 4096 bytes = 1,024,000,000 bytes,
        // about 0.9537 GB.
        assertEquals(250_000 * 4096 / 1024.0 / 1024 / 1024, info.removeSuffix("GB").trim().toDouble(), 1e-4)
    }

    @Test
    fun dateIsYearMonthDayHourMinute() {
        val zone = TimeZone.getDefault()
        // UTC fixes the expected text. The old zone is restored in finally so later tests keep it.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            // The argument is epoch milliseconds passed as a string.
            assertEquals("2023-11-14 22:13", DateUtil.TimeYMDHM("1700000000000"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun filesAreFoundOnlyWhereTheyAre() {
        val dir = File(Environment.getExternalStorageDirectory(), "u")
        File(dir, "sub").mkdirs()
        File(dir, "a.txt").writeText("a")
        assertTrue(BooleanUtil.isFileExitFile("$dir/a.txt"))
        assertFalse(BooleanUtil.isFileExitFile("$dir/b.txt"))
        // Only the file is listed: the empty folder "sub" is left out.
        assertEquals(listOf("$dir/a.txt"), BooleanUtil.getFilesAllName(dir.path))
        // A missing folder gives null, not an empty list.
        assertNull(BooleanUtil.getFilesAllName("$dir/none"))
    }
}
