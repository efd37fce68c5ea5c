/*
 * Checks DaoSupport's save, find, update and delete on a Payment entity. Fields marked @Column map
 * to columns of the same name, and the @Id value is generated by SQLite. Unmarked fields are
 * neither stored nor read back. PaymentDao supplies the schema in onCreate, and each test starts
 * from an empty table with ids from 1. The second test corrupts a row with raw SQL to check that a
 * value the entity cannot hold raises DbException.
 */
package com.pax.spos.db.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pax.spos.db.Annotation.Column;
import com.pax.spos.db.Annotation.GeneratedValue;
import com.pax.spos.db.Annotation.Id;
import com.pax.spos.db.Annotation.Unique;
import com.pax.spos.db.exception.DbException;
import com.pax.spos.db.model.SelectArgsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * An entity DAO on DaoSupport, on a database file under the app's files directory.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoSupportTest {

    public static class Payment {
        @Id
        @GeneratedValue
        private Integer id;
        @Column
        @Unique
        private String traceNo;
        @Column
        private Long amount;
        @Column
        private boolean voided;
        @Column
        private Double rate;
        @Column
        private short installments;
        private String note;

        public Payment() {
        }

        Payment(String traceNo, Long amount, Double rate) {
            this.traceNo = traceNo;
            this.amount = amount;
            this.rate = rate;
        }

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public void setTraceNo(String traceNo) { this.traceNo = traceNo; }
        public void setAmount(Long amount) { this.amount = amount; }
        public void setVoided(boolean voided) { this.voided = voided; }
        public void setRate(Double rate) { this.rate = rate; }
        public void setInstallments(short installments) { this.installments = installments; }
    }

    static class PaymentDao extends DaoSupport<Payment> {
        PaymentDao(Context context) {
            // Opens version 1 of file pos.db on table payment. The column names in onCreate must
            // match the field names.
            super(context, 1, "pos.db", "payment");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE payment (id INTEGER PRIMARY KEY AUTOINCREMENT, traceNo TEXT UNIQUE,"
                    + " amount INTEGER, voided INTEGER, rate REAL, installments INTEGER)");
        }
    }

    @Test
    public void paymentsAreKeptFoundAndRemoved() {
        PaymentDao dao = new PaymentDao(RuntimeEnvironment.getApplication());
        // 5000000000 is beyond int range, so this checks that amount is kept as a long.
        assertTrue(dao.save(new Payment("000001", 5000000000L, 0.0038)));
        assertTrue(dao.save(new Payment("000002", 1200L, 0.006)));
        // A second 000002 breaks the UNIQUE constraint on traceNo, and save reports false.
        assertFalse(dao.save(new Payment("000002", 1L, 0.0)));
        assertEquals(2, dao.getCount());

        Payment first = dao.find(1);
        assertEquals("000001", first.traceNo);
        assertEquals(Long.valueOf(5000000000L), first.amount);
        assertEquals(Double.valueOf(0.0038), first.rate);
        assertFalse(first.voided);
        first.voided = true;
        first.installments = 3;
        // update stores voided and installments but not note, as the read-back below shows.
        first.note = "not kept";
        assertTrue(dao.update(first));

        // voided is stored as INTEGER, and matching it against true finds only row 1.
        List<Payment> voided = dao.findByPropety(Collections.singletonMap("voided", new SelectArgsEntity("", true)));
        assertEquals(1, voided.size());
        assertEquals(Integer.valueOf(1), voided.get(0).id);
        assertNull(voided.get(0).note);
        assertEquals(3, voided.get(0).installments);
        assertEquals("000002", dao.findLast().traceNo);
        assertEquals(2, dao.findAll().size());

        assertTrue(dao.delete(2));
        assertEquals(1, dao.getCount());
        // After deleteAll the next save gets id 1 again, even though the column is AUTOINCREMENT,
        // as the assertion below requires.
        assertTrue(dao.deleteAll());
        assertEquals(0, dao.getCount());
        assertTrue(dao.save(new Payment("000003", 1L, 0.0)));
        assertEquals(Integer.valueOf(1), dao.findLast().id);
        assertTrue(dao.isTableExist("payment"));
        assertFalse(dao.isTableExist("settlement"));
    }

    @Test(expected = DbException.class)
    public void rowTheEntityCannotHoldIsReportedNotDropped() {
        PaymentDao dao = new PaymentDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.save(new Payment("000001", 1200L, 0.006)));
        assertTrue(dao.save(new Payment("000002", 800L, 0.006)));
        // SQLite keeps 12.5 as REAL in the INTEGER column because it is not a whole number. The
        // Long amount field cannot take it, so findAll must throw rather than skip the row.
        dao.getWritableDatabase().execSQL("UPDATE payment SET amount = 12.5 WHERE id = 2");
        dao.findAll();
    }
}
