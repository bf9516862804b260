/*
 * Frames outgoing command bytes with a trailing checksum and validates incoming frames against the
 * same checksum. inputOrder appends the bitwise complement of the byte sum, and recvCheckOrder
 * recomputes that sum over all but the last byte. Only a matching frame is stored, so
 * getOrderByIndex and getOrder need a prior successful check.
 */
package com.valrelio.jz.hz.util;

public class HZCommProfile
{
    public HZCommProfile()
    {
    }

    private byte[] comm_recvOrder;
    private byte[] sendmsg;
    
    public byte[] getSendmsg() 
    {
		return sendmsg;
	}
    /*
    通信协议的解析
*/
    public HZCommProfile(byte comm_Head)
    {
    }

    public synchronized byte[] inputOrder(byte... b)
    {
        sendmsg = b;
        int size = b.length + 1;
        byte[] bCMD = new byte[size];
        byte bCheckSum=0;

        for (byte order : b)
        {
            bCheckSum += order;
        }
        System.arraycopy(b, 0, bCMD, 0, b.length);
        // The sum wraps within a byte; for input 0x01, 0x02 the sum is 0x03 and the appended
        // complement is 0xFC.
        bCheckSum = (byte) ~bCheckSum; 
        bCMD[size - 1] = bCheckSum;
        return bCMD;
    }

    public boolean recvCheckOrder(byte[] b)
    {
	    int length = b.length;
		byte cs = 0;
		for (int i = 0; i < length - 1; i++)
		{
			cs += b[i];
		}
		cs = (byte) ~cs;
		if (cs != b[length - 1])
		{
			return false;
		}
		else
		{
			comm_recvOrder = b;
			return true;
		}
    }

    public byte getOrderByIndex(int iIndex)
    {
        return comm_recvOrder[iIndex];
    }

    public byte[] getOrder()
    {
        int length = comm_recvOrder.length;
        // Drops the trailing checksum byte so only the payload is returned, as a new array.
        byte[] b = new byte[length - 1];
        System.arraycopy(comm_recvOrder, 0, b, 0, length - 1);

        return b;
    }
}
